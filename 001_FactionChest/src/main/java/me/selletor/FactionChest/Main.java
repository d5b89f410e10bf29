/*
 * Bukkit plugin entry point that links the Factions plugin to per-faction virtual chests held by a
 * VirtualChestManager. onEnable stops early if Factions is absent. Otherwise it refreshes and
 * loads Config, builds the manager over a 'chests' folder, registers this class as an event
 * listener and schedules periodic saves. The commands, the auto-save task, the disband listener
 * and onDisable all share the one chestManager, and chests are addressed by faction name.
 */
package me.selletor.FactionChest;

import com.massivecraft.factions.entity.Faction;
import com.massivecraft.factions.entity.MPlayer;
import com.massivecraft.factions.event.EventFactionsDisband;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
    private Logger logger;
    private VirtualChestManager chestManager;
    /**
     * Static handle to the running instance, set first in onEnable; Config reaches the plugin's
     * configuration and data folder through it.
     */
    public static Main plugins;
    public static PluginDescriptionFile pdfFile;

    public HashMap<Faction, List<String>> perm = new HashMap<Faction, List<String>>();
    public List<String> permittedPlayers = new ArrayList<String>();

    @Override
    public void onEnable() {
        // Set before anything else because Config's static methods read Main.plugins and
        // Main.pdfFile, and the config calls below depend on them.
        plugins = this;
        logger = this.getLogger();
        pdfFile = this.getDescription();

        // getPlugin returns null when no plugin named Factions is loaded; returning after
        // disablePlugin skips the config, listener and task setup.
        if (getServer().getPluginManager().getPlugin("Factions") == null) {
            logger.warning("---------------------------------------------------------------------------------------------");
            logger.warning("------------------------------------------------------------------------------------------");
            logger.warning("---------------------------------------------------------------------------------------");
            logger.warning("------------------------------------------------------------------------------------");
            logger.warning("---------------------------------------------------------------------------------");
            logger.warning("------------------------------------------------------------------------------");
            logger.warning("    FactionChest disable because of FACTIONS or MCCORE is disable");
            logger.warning("----------------------------------------------------------------------------- ");
            logger.warning("---------------------------------------------------------------------------------");
            logger.warning("------------------------------------------------------------------------------------");
            logger.warning("---------------------------------------------------------------------------------------");
            logger.warning("------------------------------------------------------------------------------------------");
            logger.warning("---------------------------------------------------------------------------------------------");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        //Config
        Config.updateConfig();
        // updateConfig must run first so that the keys it adds to config.yml are present when
        // loadConfig copies values into Config's fields.
        Config.loadConfig();

        File chestFolder = new File(this.getDataFolder(), "chests");
        // Chest files live in a 'chests' subfolder of the plugin data folder, and this single
        // manager instance serves every command and task below.
        chestManager = new VirtualChestManager(chestFolder, this.getLogger());

        getServer().getPluginManager().registerEvents(this, this);
        this.getLogger().info(String.format("[%s] - Enable plugin! -= by chestmaker =-", getDescription().getName()));

        // Auto-save interval in ticks
        int saveInterval = 12000;
        // At 20 ticks per second, 12000 ticks is about ten minutes, and the first run also waits
        // one full interval.
        if (saveInterval > 0) {
            getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
                @Override
                public void run() {
                    // A sync repeating task runs on the main server thread, which also runs
                    // commands and events, so this save does not overlap them; the returned count
                    // is ignored here.
                    chestManager.save(null, null);
                }
            }, saveInterval, saveInterval);
        }

    }

    public void onDisable() {
        // chestManager stays null when the plugin was disabled during startup
        if (chestManager != null) {
            int savedChests = chestManager.save(null, null);
            logger.info("FactionChest: " + savedChests + " chests save!");
        }
    }

    /**
     * Every path returns true, so Bukkit never echoes the command's usage text; in several
     * branches a sender without permission gets no reply at all.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("FactionChest")) {
            // Each help tier is nested inside the previous one, so admin lines show only to
            // senders who also hold factionchest.use and factionchest.perm.
            if (sender.hasPermission("factionchest.use")) {
                sender.sendMessage(ChatColor.DARK_AQUA + "FactionChest " + ChatColor.DARK_GRAY + "Commands help");
                sender.sendMessage(ChatColor.DARK_AQUA + "/fchest " + ChatColor.DARK_GRAY + "Open the chest to your Faction");

                if (sender.hasPermission("factionchest.perm")) {
                    sender.sendMessage(ChatColor.DARK_AQUA + "/fchest permadd" + ChatColor.DARK_GRAY);
                    sender.sendMessage(ChatColor.DARK_AQUA + "/fchest perremove" + ChatColor.DARK_GRAY);
                    if (sender.hasPermission("factionchest.admin")) {
                        sender.sendMessage(ChatColor.DARK_AQUA + "/fchest <FactionName> " + ChatColor.DARK_GRAY + "Open the chest of the other Factions");
                        sender.sendMessage(ChatColor.DARK_AQUA + "/fchest <FactionName> clear " + ChatColor.DARK_GRAY + "Clear chest");
                        sender.sendMessage(ChatColor.DARK_AQUA + "/fchest <FactionName> save " + ChatColor.DARK_GRAY + "Save chest");
                        sender.sendMessage(ChatColor.DARK_AQUA + "/fchest reload " + ChatColor.DARK_GRAY + "Reload config.yml");
                        sender.sendMessage(ChatColor.DARK_AQUA + "/fchest <FactionName> debug " + ChatColor.DARK_GRAY + "Erase a Faction chest broken in the plugin.yml File");
                    }

                    sender.sendMessage(ChatColor.GRAY + "FactionChest by chestmaker");
                }
            }
            return true;
        } else if (command.getName().equalsIgnoreCase("fac")) {
            // Only players are handled: console use of fac, and any call with more than two
            // arguments, ends at return true with no output.
            if (sender instanceof Player) {
                Player p = (Player)sender;
                if (args.length < 1) {
                    // Either the admin or the use permission lets a player open their own faction
                    // chest with no arguments.
                    if((!p.hasPermission("factionchest.admin")) && (!p.hasPermission("factionchest.use"))) {
                        p.sendMessage(ChatColor.DARK_GRAY + ChatColor.BOLD.toString() + "<factionchest.use>" + ChatColor.DARK_RED + " You don't have this permission!");
                    } else {
                        MPlayer mplayer = MPlayer.get(p);
                        String factionName = mplayer.getFaction().getName();

                        if (mplayer.hasFaction()) {
                            // This is an exact match on the role enum name. With the default list,
                            // LEADER, OFFICER and MEMBER may open the chest, while '-RECRUIT'
                            // matches nothing, so a recruit gets No_Rank_msg.
                            if (Config.Chest_Command_Access_Role.contains(mplayer.getRole().name())) {
                                p.openInventory(chestManager.getChest(factionName));
                                // The alert goes to the whole faction unless the opener's role is
                                // listed. With the defaults, a LEADER or OFFICER opens silently,
                                // but a MEMBER triggers the alert because '-MEMBER' matches no
                                // role.
                                if (!Config.NoAlerte_Role_Receive.contains(mplayer.getRole().name())) {
                                    // '&' becomes the section sign Minecraft uses for colour codes
                                    // and '<p>' becomes the opener's name, so the default message
                                    // shows the name in gold followed by grey text.
                                    mplayer.getFaction().sendMessage(Config.Alerte_Chest_Open_msg.replaceAll("&", "§").replaceAll("<p>", p.getName()));
                                }
                            } else {
                                p.sendMessage(Config.No_Rank_msg.replaceAll("&", "§"));
                            }
                        }
                    }
                    return true;
                } else if (args.length == 1) {
                    // With one argument, only admins get a response; 'reload' is checked first, so
                    // it is never treated as a faction name.
                    if (p.hasPermission("factionchest.admin")) {
                        if (args[0].equalsIgnoreCase("reload")) {
                            // reloadConfig rereads config.yml from disk; without it, loadConfig
                            // would copy the values already cached in memory.
                            this.reloadConfig();
                            Config.loadConfig();
                            sender.sendMessage("§b[FactionChest] §aConfig.yml Reload!");
                            return true;
                        } else {
                            // Only chests already present in the manager's map open here, and an
                            // unknown name gets no reply.
                            if (chestManager.chests.containsKey(args[0])) {
                                p.openInventory(chestManager.getChest(args[0]));
                                return true;
                            }
                        }
                    }
                    return true;
                } else if (args.length == 2) {
                    if (p.hasPermission("factionchest.admin")) {
                        // Subcommand names are matched case-sensitively, and any other second
                        // argument reaches the permission message below.
                        switch (args[1]) {
                            case "clear":
                                chestManager.clearChest(args[0], p.getName());
                                return true;
                            case "save":
                                // The reply depends on the count from the second save call; a null
                                // map entry or a zero count falls through to the 'Unknown or
                                // already save' message.
                                if (chestManager.chests.get(args[0]) != null) {
                                    chestManager.save(args[0], p.getName());
                                    int savedChests = chestManager.save(args[0], p.getName());
                                    if (savedChests != 0) {
                                        p.sendMessage(ChatColor.DARK_GRAY + ChatColor.BOLD.toString() + "FactionChest " + ChatColor.GOLD + args[0] + ChatColor.DARK_GRAY + ChatColor.BOLD.toString() + " chests save!");
                                        return true;
                                    }
                                }
                                p.sendMessage(ChatColor.DARK_GRAY + ChatColor.BOLD.toString() + "FactionChest" + ChatColor.DARK_RED + " Unknown or already save faction!");
                                return true;
                            case "debug":
                                chestManager.debugChest(args[0], p.getName());
                                return true;
                        }
                    }
                    // Sent to non-admins and to admins whose second argument is not clear, save or
                    // debug.
                    p.sendMessage(ChatColor.DARK_GRAY + ChatColor.BOLD.toString() + "<factionchest.perm>" + ChatColor.DARK_RED + " You don't have this permission!");
                }
            }
        }
        return true;
    }

    /**
     * Cancelled disband events are skipped; for a real disband the chest is cleared and then
     * debugChest runs on the same name, both with a null player name.
     */
    @EventHandler
    public void onDisband(EventFactionsDisband e) {

        if (!e.isCancelled()) {
            chestManager.clearChest(e.getFaction().getName(), null);
            chestManager.debugChest(e.getFaction().getName(), null);
        }

    }

}
