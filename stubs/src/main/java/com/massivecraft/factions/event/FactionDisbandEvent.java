/*
 * Keeps only the faction and whether it is cancelled; unlike the plug-in's real event, it has no
 * handler list.
 */
package com.massivecraft.factions.event;

import com.massivecraft.factions.Faction;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** Stand-in for FactionsUUID's disband event. */
public class FactionDisbandEvent extends Event implements Cancellable {
    private final Faction faction;
    private boolean cancelled;

    public FactionDisbandEvent(Faction faction) {
        this.faction = faction;
    }

    public Faction getFaction() {
        return faction;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
