package com.massivecraft.factions;

import org.bukkit.entity.Player;

import standin.StandInServer;

/** Stand-in for FactionsUUID's FPlayers: finds a player's faction membership. */
public class FPlayers {
    private static final FPlayers INSTANCE = new FPlayers();

    public static FPlayers getInstance() {
        return INSTANCE;
    }

    public FPlayer getByPlayer(Player player) {
        return new FPlayer(StandInServer.get().membership(player.getName()));
    }
}
