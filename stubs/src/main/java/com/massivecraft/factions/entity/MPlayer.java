package com.massivecraft.factions.entity;

import com.massivecraft.factions.Rel;

import org.bukkit.entity.Player;

import standin.StandInServer;

/**
 * Stand-in for Factions-on-MassiveCore's MPlayer: a player's faction and role. A player in no
 * faction stands in a faction of no one, named "".
 */
public class MPlayer {
    private final String[] membership;

    private MPlayer(String[] membership) {
        this.membership = membership;
    }

    public static MPlayer get(Object player) {
        return new MPlayer(StandInServer.get().membership(((Player) player).getName()));
    }

    public boolean hasFaction() {
        return membership != null;
    }

    public Faction getFaction() {
        return new Faction(hasFaction() ? membership[0] : "");
    }

    public Rel getRole() {
        return Rel.valueOf(membership[1]);
    }
}
