/*
 * Keeps the plugin's settings in static fields so other classes can read them without a config
 * handle. updateConfig adds any missing key to config.yml on disk with a default value. loadConfig
 * then copies the values from the plugin's configuration into the fields, and Main.onEnable calls
 * the two in that order. Both read Main.plugins, so it must be set before either runs.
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
     * Filled only by loadConfig; until it runs, these fields hold Java defaults (0 and null).
     */
    public static int Chest_Faction_slots;
    public static List<String> World_Black_List;
    public static String Alerte_Chest_Open_msg;
    /**
     * Role names are compared as exact strings to the player's role enum name, so an entry with a
     * leading '-' can match no role.
     */
    public static List<String> NoAlerte_Role_Receive;
    public static String No_Rank_msg;
    public static List<String> Chest_Command_Access_Role;
    public static String version;

    public static void loadConfig() {
        Chest_Faction_slots = Main.plugins.getConfig().getInt("Chest_Faction_slots");
        World_Black_List = Main.plugins.getConfig().getStringList("World_Black_List");
        Alerte_Chest_Open_msg = Main.plugins.getConfig().getString("Alerte_Chest_Open_msg");
        NoAlerte_Role_Receive = Main.plugins.getConfig().getStringList("NoAlerte_Role_Receive");
        No_Rank_msg = Main.plugins.getConfig().getString("No_Rank_msg");
        Chest_Command_Access_Role = Main.plugins.getConfig().getStringList("Chest_Command_Access_Role");
        version = Main.plugins.getConfig().getString("version");
        // saveDefaultConfig writes the bundled config.yml only when no file exists yet, so it does
        // not overwrite the values just read.
        Main.plugins.saveDefaultConfig();
    }

    public static void updateConfig() {
        File configlist = new File(Main.plugins.getDataFolder(), "config.yml");
        try {
            FileConfiguration cfg = YamlConfiguration.loadConfiguration(configlist);
            // Counts the keys added: a file holding only version and Chest_Faction_slots gets five
            // defaults and logs 'Updated 5 lines'.
            int updated = 0;

            // isSet checks the file loaded here, which has no defaults attached, so only keys
            // absent from disk are filled and values set by the user stay.
            if (!cfg.isSet("version")) {
                cfg.set("version",String.valueOf(Main.pdfFile.getVersion()));
                updated++;
            }

            if (!cfg.isSet("Chest_Faction_slots")) {
                cfg.set("Chest_Faction_slots", 6);
                updated++;
            }

            if (!cfg.isSet("World_Black_List")) {
                cfg.set("World_Black_List", Arrays.asList("YourWorld1", "YourWorld2", ".."));
                updated++;
            }

            if (!cfg.isSet("Alerte_Chest_Open_msg")) {
                cfg.set("Alerte_Chest_Open_msg","&6<p> &7open the chest of the faction");
                updated++;
            }

            if (!cfg.isSet("NoAlerte_Role_Receive")) {
                cfg.set("NoAlerte_Role_Receive", Arrays.asList("LEADER", "OFFICER", "-MEMBER", "-RECRUIT"));
                updated++;
            }

            if (!cfg.isSet("No_Rank_msg")) {
                cfg.set("No_Rank_msg", "&7You have no rank being enough for opening the chest of your faction");
                updated++;
            }

            if (!cfg.isSet("Chest_Command_Access_Role")) {
                cfg.set("Chest_Command_Access_Role", Arrays.asList("LEADER", "OFFICER", "MEMBER", "-RECRUIT"));
                updated++;
            }

            if (updated != 0) {
                System.out.println("[FactionChest] Updated " + updated + " lines in your configuration.");
            }

            //Save file !
            cfg.save(configlist);
            Main.plugins.saveDefaultConfig();


        } catch (IOException ex) {
        }
    }
}
