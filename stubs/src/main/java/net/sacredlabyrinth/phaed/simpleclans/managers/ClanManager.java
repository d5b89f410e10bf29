package net.sacredlabyrinth.phaed.simpleclans.managers;

import net.sacredlabyrinth.phaed.simpleclans.ClanPlayer;

import org.bukkit.entity.Player;

import standin.StandInServer;

/** Stand-in for SimpleClans' ClanManager: finds a player's clan membership. */
public class ClanManager {

    /** The player's clan membership, or null when the player is in no clan. */
    public ClanPlayer getClanPlayer(Player player) {
        String[] membership = StandInServer.get().membership(player.getName());
        return membership == null ? null : new ClanPlayer(membership[0], membership[1]);
    }
}
