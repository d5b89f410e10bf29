/*
 * Holds only the faction and a cancel flag; unlike the plug-in's real event, it has no handler
 * list.
 */
package com.massivecraft.factions.event;

import com.massivecraft.factions.entity.Faction;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** Stand-in for Factions-on-MassiveCore's disband event. */
public class EventFactionsDisband extends Event implements Cancellable {
    private final Faction faction;
    private boolean cancelled;

    public EventFactionsDisband(Faction faction) {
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
