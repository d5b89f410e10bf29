/*
 * Membership holds the faction tag, then the role name.
 */
package com.massivecraft.factions;

import com.massivecraft.factions.struct.Role;

/** Stand-in for FactionsUUID's FPlayer: a player's faction and role. */
public class FPlayer {
    private final String[] membership;

    FPlayer(String[] membership) {
        this.membership = membership;
    }

    public boolean hasFaction() {
        return membership != null;
    }

    public Faction getFaction() {
        return hasFaction() ? new Faction(membership[0]) : null;
    }

    public Role getRole() {
        return Role.valueOf(membership[1]);
    }
}
