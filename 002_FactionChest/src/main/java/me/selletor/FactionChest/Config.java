/*
 * Keeps the plugin's settings in static fields. updateConfig first adds any missing keys to
 * config.yml with defaults and writes the file, then loadConfig copies the values into the fields
 * that other classes read, such as No_Rank_msg in Main. Main calls them in that order, so
 * loadConfig sees a completed file.
 */
package me.selletor.FactionChest;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	
	/**
	 * updateConfig writes 6 when the key is missing.
	 */
	public static int Chest_Faction_slots;
	public static List<String> World_Black_List;
	public static String Alerte_Chest_Open_msg;
	/**
	 * Default entries depend on the faction variant. With SimpleClans no default is written.
	 */
	public static List<String> NoAlerte_Role_Receive;
	public static String No_Rank_msg;
	public static List<String> Chest_Command_Access_Role;
	public static String version = null;
	
	public static void loadConfig() {
		// Each getter reads the in-memory configuration, which a reload command refreshes through
		// reloadConfig before calling this.
		Chest_Faction_slots = Main.plugins.getConfig().getInt("Chest_Faction_slots");
		World_Black_List = Main.plugins.getConfig().getStringList("World_Black_List");
		Alerte_Chest_Open_msg = Main.plugins.getConfig().getString("Alerte_Chest_Open_msg");
		// With SimpleClans, updateConfig leaves this key unset, so the list normally comes back
		// empty.
		NoAlerte_Role_Receive = Main.plugins.getConfig().getStringList("NoAlerte_Role_Receive");
		No_Rank_msg = Main.plugins.getConfig().getString("No_Rank_msg");
		Chest_Command_Access_Role = Main.plugins.getConfig().getStringList("Chest_Command_Access_Role");
		// saveDefaultConfig copies the bundled config.yml only when the file does not exist yet.
		// After updateConfig has written it, this call leaves the file unchanged.
		Main.plugins.saveDefaultConfig();
	}

	public static void updateConfig() {
        final File file = new File(Main.plugins.getDataFolder(), "config.yml");
        try {
            // When config.yml is missing, loadConfiguration returns an empty configuration, so
            // every key below gets its default and save then creates the file.
            final FileConfiguration config = YamlConfiguration.loadConfiguration(file);
            // Counts the keys added, not file lines. For example, a fresh file with the FUUID tag
            // gets 6 keys, while with SimpleClans it gets 4, because both role lists stay unset.
            int updated = 0;
            if (!config.isSet("Chest_Faction_slots")) {
                config.set("Chest_Faction_slots", 6);
                ++updated;
            } 
            if (!config.isSet("World_Black_List")) {
                config.set("World_Black_List", Arrays.asList("YourWorld1", "YourWorld2", ".."));
                ++updated;
                } 
			if (!config.isSet("Alerte_Chest_Open_msg")) {
				config.set("Alerte_Chest_Open_msg", "&6<p> &7open the chest of the faction");
				++updated;
			} 
			if (!config.isSet("NoAlerte_Role_Receive")) {
				// These defaults depend on FactionHook.implemented, so Compatibility.findPlugin must run
				// first. With SimpleClans this key stays unset.
				if(FactionHook.implemented.contains("FUUID")) {
					config.set("NoAlerte_Role_Receive", Arrays.asList("admin", "moderator","-normal member"));
					Main.plugins.getLogger().info("------------------------------------------------------------------------");
					Main.plugins.getLogger().info("NoAlerte_Role_Receive, addList >>>>>  admin, moderator, -normal member");
					Main.plugins.getLogger().info("------------------------------------------------------------------------");
					++updated;
				} 
				if(FactionHook.implemented.contains("Massive")) {
					config.set("NoAlerte_Role_Receive", Arrays.asList("LEADER", "OFFICER","-MEMBER", "-RECRUIT"));
					Main.plugins.getLogger().info("------------------------------------------------------------------------");
					Main.plugins.getLogger().info("NoAlerte_Role_Receive, addList >>>>>  LEADER, OFFICER, -MEMBER, -RECRUIT");
					Main.plugins.getLogger().info("------------------------------------------------------------------------");
					++updated;
				}
			} 
			 if (!config.isSet("No_Rank_msg")) {
                    config.set("No_Rank_msg", "&7You have no rank being enough for opening the chest of your faction");
                    ++updated;
                } 
			 if (!config.isSet("Chest_Command_Access_Role")) {
					if(FactionHook.implemented.contains("FUUID")) {
						config.set("Chest_Command_Access_Role", Arrays.asList("admin", "moderator","-normal member"));
						Main.plugins.getLogger().info("------------------------------------------------------------------------");
						Main.plugins.getLogger().info("Chest_Command_Access_Role, addList >>>>>  admin, moderator, -normal member");
						Main.plugins.getLogger().info("------------------------------------------------------------------------");
						++updated;
					} 
					if(FactionHook.implemented.contains("Massive")) {
						config.set("Chest_Command_Access_Role", Arrays.asList("LEADER", "OFFICER","-MEMBER", "-RECRUIT"));
						Main.plugins.getLogger().info("------------------------------------------------------------------------");
						Main.plugins.getLogger().info("Chest_Command_Access_Role, addList >>>>>  LEADER, OFFICER, -MEMBER, -RECRUIT");
						Main.plugins.getLogger().info("------------------------------------------------------------------------");
						++updated;
                }
			}
            if (updated != 0) {
                System.out.println("[FactionChest] Updated " + updated + " lines in your configuration.");
            }
            // Writes the file back even when nothing was added.
            config.save(file);
            // The file exists by this point, so this call does not overwrite the values just
            // written.
            Main.plugins.saveDefaultConfig();
        } catch (IOException ex) {
        }
    }
}
