/*
 * Finds a player's faction key and role through whichever plugin FactionHook.implemented names. It
 * then opens the shared chest from Main.chestManager or refuses with No_Rank_msg.
 * Compatibility.findPlugin must fill implemented first, and Config.loadConfig must have read the
 * role lists and messages that performCmds reads.
 */
package me.selletor.FactionChest;

import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.entity.MPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.sacredlabyrinth.phaed.simpleclans.ClanPlayer;
import net.sacredlabyrinth.phaed.simpleclans.SimpleClans;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Opens a player's faction chest through the faction plugin that Compatibility chose.
 */
public class FactionHook {
	/** "Massive", "FUUID" or "SimpleClans", as Compatibility.findPlugin found it. */
	public static List<String> implemented = new ArrayList<>();

	/** The name the player's faction chest is kept under, or null when the player is in none. */
	public static String chestKey(Player player) {
		// Falls through to SimpleClans when neither Massive nor FUUID is listed.
		if (implemented.contains("Massive")) {
			final MPlayer mplayer = MPlayer.get(player);
			return mplayer.hasFaction() ? mplayer.getFaction().getName() : null;
		} else if (implemented.contains("FUUID")) {
			final FPlayer fplayer = FPlayers.getInstance().getByPlayer(player);
			return fplayer.hasFaction() ? fplayer.getFaction().getTag() : null;
		}
		final ClanPlayer cplayer = ((SimpleClans) Bukkit.getServer().getPluginManager().getPlugin("SimpleClans")).getClanManager().getClanPlayer(player);
		return cplayer == null ? null : cplayer.getClan().getTag();
	}

	/** /fac with no argument: the faction chest for a listed role, No_Rank_msg for any other. */
	public static void performCmds(Player player) {
		// Each branch sets the chest key, the role name matched against config and the way the
		// faction is alerted, so the access check below is shared.
		final String key;
		final String role;
		final Consumer<String> alert;
		if (implemented.contains("Massive")) {
			final MPlayer mplayer = MPlayer.get(player);
			// A player without a faction gets no reply.
			if (!mplayer.hasFaction()) return;
			key = mplayer.getFaction().getName();
			role = mplayer.getRole().name();
			alert = mplayer.getFaction()::sendMessage;
		} else if (implemented.contains("FUUID")) {
			final FPlayer fplayer = FPlayers.getInstance().getByPlayer(player);
			if (!fplayer.hasFaction()) return;
			key = fplayer.getFaction().getTag();
			role = fplayer.getRole().nicename;
			alert = fplayer.getFaction()::sendMessage;
		} else if (implemented.contains("SimpleClans")) {
			final ClanPlayer cplayer = ((SimpleClans) Bukkit.getServer().getPluginManager().getPlugin("SimpleClans")).getClanManager().getClanPlayer(player);
			if (cplayer == null) return;
			key = cplayer.getClan().getTag();
			role = cplayer.getRank();
			alert = message -> cplayer.getClan().clanAnnounce(player.getName(), message);
		} else {
			return;
		}
		// Matching is exact, so a role written with a leading minus, such as -MEMBER, never
		// matches. Under SimpleClans the lists have no default and stay empty until config.yml
		// names ranks, so every player is refused.
		if (Config.Chest_Command_Access_Role.contains(role)) {
			player.openInventory(Main.chestManager.getChest(key));
			if (!Config.NoAlerte_Role_Receive.contains(role)) {
				// Example: &6<p> &7open the chest of the faction, for player m, becomes §6m §7open
				// the chest of the faction.
				alert.accept(Config.Alerte_Chest_Open_msg.replaceAll("&", "§").replaceAll("<p>", player.getName()));
			}
		} else {
			player.sendMessage(Config.No_Rank_msg.replaceAll("&", "§"));
		}
	}
}
