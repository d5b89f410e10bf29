/*
 * Acts as the plugin entry point. onEnable picks the faction variant, completes and loads the
 * config, restores the per-faction access lists from factions.yml, creates the VirtualChestManager
 * over the chests folder, registers the variant's disband listener and schedules a periodic chest
 * save. onCommand serves the FactionChest help text and the fac command, which can open the
 * player's own chest, a named chest, run admin save, clear, debug or reload, or edit a faction's
 * access list. onDisable writes the access lists and saves the chests. The static fields let other
 * classes reach the plugin, its logger and the chest manager.
 */
package me.selletor.FactionChest;

import com.massivecraft.factions.event.EventFactionsDisband;
import com.massivecraft.factions.event.FactionDisbandEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	public static Logger logger;
	/**
	 * Assigned in onEnable and null before that.
	 */
	public static Main plugins;
	public static PluginDescriptionFile pdfFile;
	/**
	 * Stays null when findPlugin fails, because it is created only inside the successful branch.
	 */
	public static VirtualChestManager chestManager;
	/**
	 * Maps a faction name to the player names allowed to open that faction's chest through /fac
	 * <name>. permadd fills it, savePerm writes it out and onEnable reads it back.
	 */
	public HashMap<String, List<String>> perm = new HashMap<>();
    public List<String> permittedPlayers = new ArrayList<>();

	@Override
	public void onEnable() {
		 // Set before Compatibility.findPlugin, which logs through Main.logger and disables through
		 // Main.plugins.
		 plugins = this;
	     logger = this.getLogger();
	     if(Compatibility.findPlugin()) {

		// Runs after findPlugin because missing role lists take their defaults from
		// FactionHook.implemented. It runs before loadConfig so the fields read the completed file.
		Config.updateConfig();
		Config.loadConfig();
		// Each top-level key is a faction name holding a list of player names. A missing file
		// yields no keys and leaves perm empty.
		final FileConfiguration savedPerm = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "factions.yml"));
		for (final String key : savedPerm.getKeys(false)) {
			this.perm.put(key, savedPerm.getStringList(key));
		}
		
		File chestFolder = new File(getDataFolder(), "chests");
		chestManager = new VirtualChestManager(chestFolder, getLogger());

		// Only the installed variant's disband event class exists, so only its handler is registered.
		if (FactionHook.implemented.contains("FUUID")) {
			// The executor receives a generic Event, so the lambda casts it to the variant's
			// disband type before calling the handler.
			getServer().getPluginManager().registerEvent(FactionDisbandEvent.class, this, EventPriority.NORMAL, (listener, event) -> onDisbandFUUID((FactionDisbandEvent) event), this);
		} else if (FactionHook.implemented.contains("Massive")) {
			getServer().getPluginManager().registerEvent(EventFactionsDisband.class, this, EventPriority.NORMAL, (listener, event) -> onDisbandFactions((EventFactionsDisband) event), this);
		}
		this.getLogger().info(String.format("[%s] - Enable plugin! -= by examplemaker =-", this.getDescription().getName()));
		// Interval in server ticks, 12000 being ten minutes at 20 ticks per second. The first save
		// also runs after this same delay.
		final int saveInterval = 12000;
		if (saveInterval > 0) {
			getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
				@Override
				public void run() {
					chestManager.save(null, null);
				}
			}, saveInterval, saveInterval);
	     }
        }
	}

	@Override
	public void onDisable() {
		// This runs before the null check below. It reaches chestManager only while iterating
		// perm, and perm is filled only after findPlugin succeeds.
		this.savePerm();
		// chestManager stays null when the plugin was disabled during startup
		if (chestManager != null) {
			final int affectedChests = chestManager.save(null, null);
			 logger.info("FactionChest: " + affectedChests + " chests save!");
		}
		 // Clears the tag so the next enable starts without a stale variant.
		 FactionHook.implemented.clear();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Each tier of help lines needs the permissions of the tiers above it. A sender without
		// factionchest.use gets no output but the command still returns true.
		if (command.getName().equalsIgnoreCase("FactionChest")) {
			if (sender.hasPermission("factionchest.use")) {
				sender.sendMessage(ChatColor.DARK_AQUA + "FactionChest " + ChatColor.DARK_GRAY + "Commands help");
				sender.sendMessage(ChatColor.DARK_AQUA + "/fchest " + ChatColor.DARK_GRAY +   "Open the chest to your Faction");
				if (sender.hasPermission("factionchest.perm")) {
					sender.sendMessage(ChatColor.DARK_AQUA + "/fchest permadd" + ChatColor.DARK_GRAY);
					sender.sendMessage(ChatColor.DARK_AQUA + "/fchest permremove" + ChatColor.DARK_GRAY);
						if (sender.hasPermission("factionchest.admin")) {
							sender.sendMessage(ChatColor.DARK_AQUA + "/fchest <FactionName> " + ChatColor.DARK_GRAY + "Open the chest of the other Factions");
							sender.sendMessage(ChatColor.DARK_AQUA + "/fchest <FactionName> clear " + ChatColor.DARK_GRAY + "Clear chest");
							sender.sendMessage(ChatColor.DARK_AQUA + "/fchest <FactionName> save " + ChatColor.DARK_GRAY + "Save chest");
							sender.sendMessage(ChatColor.DARK_AQUA + "/fchest reload " + ChatColor.DARK_GRAY + "Reload config.yml");
							sender.sendMessage(ChatColor.DARK_AQUA + "/fchest <FactionName> debug " + ChatColor.DARK_GRAY + "Erase a Faction chest broken in the plugin.yml File");
						}
						sender.sendMessage(ChatColor.GRAY + "FactionChest by examplemaker");
					}
				}
			return true;
		} else if (command.getName().equalsIgnoreCase("fac")) {
			if (sender instanceof Player) {
				Player player = (Player) sender;

				// With no arguments, either admin or use permission opens the player's own chest
				// through FactionHook.
				if (args.length < 1) {
					if((player.hasPermission("factionchest.admin")) || (player.hasPermission("factionchest.use"))) {
					       FactionHook.performCmds(player);
					} else {
						player.sendMessage(ChatColor.DARK_GRAY + ChatColor.BOLD.toString() +  "<factionchest.use>" + ChatColor.DARK_RED + " You don't have this permission!");
					}
					return true;
				} else if (args.length == 1) {
					// Admins may reload or open any chest by its exact key. When neither applies,
					// they fall through to the same access-list lookup that other players use.
					if (player.hasPermission("factionchest.admin")) {
					if (args[0].equalsIgnoreCase("reload")) {
						// reloadConfig rereads config.yml, and loadConfig then copies the new
						// values into Config's fields.
						this.reloadConfig();
						Config.loadConfig();
                        sender.sendMessage("§b[FactionChest] §aConfig.yml Reload!");
						return true;
					} else if (chestManager.chests.containsKey(args[0])) {
						player.openInventory(chestManager.getChest(args[0]));
						return true;
					}   
					}
					for (final Map.Entry<String, List<String>> entry : this.perm.entrySet()) {
						final String key = entry.getKey();
                        final List<String> values = entry.getValue();

                            // The faction name is matched case-insensitively against the perm key,
                            // but chests.containsKey uses the argument as typed. For example,
                            // "red" matches the key "Red" only if a chest is stored under "red".
                            if (key.equalsIgnoreCase(args[0]) && values.contains(player.getName())
                                    && chestManager.chests.containsKey(args[0])) {
                                        player.openInventory(chestManager.getChest(args[0]));
                                    return true;
                            }
                    	}
                    // Converts & colour codes in the configured message to the § form the client
                    // renders.
                    player.sendMessage(Config.No_Rank_msg.replaceAll("&", "§"));
					return true;
					
				} else if (args.length == 2) {
					if (player.hasPermission("factionchest.admin")) {
					// The default branch breaks out of the switch, so an admin typing permadd or
					// permremove still reaches the perm handling below.
					switch (args[1]) {
					case "save":
						// Only a faction that already has a chest is saved. Any other name gets
						// the unknown-faction message.
						if(chestManager.chests.get(args[0]) != null) {
								chestManager.save(args[0], player.getName());
								final int affectedSaveChests = chestManager.save(args[0], player.getName());
								if(affectedSaveChests != 0) {
									player.sendMessage(ChatColor.DARK_GRAY + ChatColor.BOLD.toString() + "FactionChest " + ChatColor.GOLD +  args[0] + ChatColor.DARK_GRAY + ChatColor.BOLD.toString() + " chests save!");
									return true;
								}
							}
					               player.sendMessage(ChatColor.DARK_GRAY + ChatColor.BOLD.toString() + "FactionChest" + ChatColor.DARK_RED + " Unknown or already save faction!");
						return true;
					case "clear":
						chestManager.clearChest(args[0], player.getName());
						return true;
					case "debug":
						chestManager.debugChest(args[0], player.getName());
						return true;
					default:
						break;
					} 
						}
					// Reached by non-admins and by admins whose second argument is not save, clear
					// or debug.
					if (player.hasPermission("factionchest.perm")) {
					switch (args[0]) {
					case "permadd":
						// getPlayer finds only online players. The raw argument is stored, not the
						// matched player's own name.
						final Player target = Bukkit.getServer().getPlayer(args[1]);
						if (target != null) {
                            // The entry goes under the sender's own faction, and senders without
                            // a faction get no reply.
                            final String factionName = FactionHook.chestKey(player);
                            if (factionName == null) return true;
                            List<String> members = this.perm.get(factionName);
                            if (members == null) {
                                members = new ArrayList<>();
                                this.perm.put(factionName, members);
                            }
                            this.permittedPlayers.add(args[1]);
                            // The list does not check for duplicates, so adding a name twice
                            // stores it twice. permremove then takes off every copy.
                            members.add(args[1]);
                            player.sendMessage("permadd " + members);
                    }
						return true;
					case "permremove":
						// Takes every copy of the name off the sender's own faction's list.
						final String removerFaction = FactionHook.chestKey(player);
						if (removerFaction == null) return true;
						// For a faction with no entry, removal works on a fresh list that is never
						// stored, and the reply shows an empty list.
						final List<String> allowed = this.perm.getOrDefault(removerFaction, new ArrayList<>());
						this.permittedPlayers.removeIf(args[1]::equals);
						allowed.removeIf(args[1]::equals);
						player.sendMessage("permremove " + allowed);
						return true;
					default:
						break;
					}
					}
					  // Also sent to holders of factionchest.perm whose first argument is neither
					  // permadd nor permremove.
					  player.sendMessage(ChatColor.DARK_GRAY + ChatColor.BOLD.toString() + "<factionchest.perm>" + ChatColor.DARK_RED + " You don't have this permission!");
					return true;
				}
			}
		}
		// Non-player senders of fac, and fac with more than two arguments, get no reply.
		return true;
	}
	
	/**
	 * Reloads factions.yml for every entry and saves it after setting just that key, so keys
	 * already in the file but absent from perm are kept. Nothing is written while
	 * chestManager.chests is empty. An emptied list is written as an empty list, so its key stays
	 * in the file.
	 */
	private void savePerm() {
        for (final Map.Entry<String, List<String>> entry : this.perm.entrySet()) {
            final String key = entry.getKey();
            final List<String> values = entry.getValue();
            if (!chestManager.chests.isEmpty()) {
                final File saveTo = new File(Main.plugins.getDataFolder(), "factions.yml");
                final FileConfiguration save = YamlConfiguration.loadConfiguration(saveTo);
                save.set(key, values);
                try {
                    save.save(saveTo);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
	}

	@EventHandler
	public void onDisbandFUUID(FactionDisbandEvent event) {
		// A cancelled disband keeps the chest. Otherwise the chest keyed by the faction tag is
		// cleared and then passed to debugChest, with no player name.
		if (!event.isCancelled()) {
			chestManager.clearChest(event.getFaction().getTag(), null);
			chestManager.debugChest(event.getFaction().getTag(), null);
		}
	}

	@EventHandler
	public void onDisbandFactions(EventFactionsDisband event) {
		// Same handling as the FactionsUUID handler, but the chest key is the faction's name
		// instead of its tag.
		if (!event.isCancelled()) {
			chestManager.clearChest(event.getFaction().getName(), null);
			chestManager.debugChest(event.getFaction().getName(), null);
		}
	}
}
