package me.selletor.FactionChest;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Holds each faction's chest, keyed by faction name, and keeps it in chestFolder/<faction>.yml,
 * one key a filled slot.
 */
public class VirtualChestManager {
    public HashMap<String, Inventory> chests = new HashMap<String, Inventory>();
    private final File chestFolder;
    private final Logger logger;

    /** Loads every chest saved in chestFolder, which is made when missing. */
    public VirtualChestManager(File chestFolder, Logger logger) {
        this.chestFolder = chestFolder;
        this.logger = logger;
        chestFolder.mkdirs();
        for (File file : chestFolder.listFiles()) {
            if (file.getName().endsWith(".yml")) {
                FileConfiguration saved = YamlConfiguration.loadConfiguration(file);
                Inventory chest = getChest(file.getName().substring(0, file.getName().length() - 4));
                for (String slot : saved.getKeys(false)) {
                    chest.setItem(Integer.parseInt(slot), saved.getItemStack(slot));
                }
            }
        }
        logger.info(chests.size() + " faction chests loaded");
    }

    /** The faction's chest, made empty when it has none yet. */
    public Inventory getChest(String name) {
        Inventory chest = chests.get(name);
        if (chest == null) {
            chest = Bukkit.createInventory(null, Config.Chest_Faction_slots * 9);
            chests.put(name, chest);
        }
        return chest;
    }

    /** Writes the named chest, or every chest when name is null; returns how many were written. */
    public int save(String name, String player) {
        int saved = 0;
        for (Map.Entry<String, Inventory> entry : chests.entrySet()) {
            if (name == null || name.equals(entry.getKey())) {
                FileConfiguration file = new YamlConfiguration();
                Inventory chest = entry.getValue();
                for (int slot = 0; slot < chest.getSize(); slot++) {
                    if (chest.getItem(slot) != null) {
                        file.set(String.valueOf(slot), chest.getItem(slot));
                    }
                }
                try {
                    file.save(new File(chestFolder, entry.getKey() + ".yml"));
                    saved++;
                } catch (IOException e) {
                    logger.warning("Could not save the chest of " + entry.getKey() + ": " + e.getMessage());
                }
            }
        }
        return saved;
    }

    public void clearChest(String name, String player) {
        Inventory chest = chests.get(name);
        if (chest != null) {
            chest.clear();
        }
        tell(player, name, chest != null ? " chest clear!" : null);
    }

    /** Forgets the faction's chest and deletes its file. */
    public void debugChest(String name, String player) {
        Inventory chest = chests.remove(name);
        new File(chestFolder, name + ".yml").delete();
        tell(player, name, chest != null ? " chest erased!" : null);
    }

    /** Tells the online player what was done, or (done null) that the faction has no chest. */
    private void tell(String player, String name, String done) {
        Player p = player == null ? null : Bukkit.getServer().getPlayer(player);
        if (p != null) {
            p.sendMessage(ChatColor.DARK_GRAY + ChatColor.BOLD.toString() + "FactionChest " + ChatColor.GOLD + name
                    + (done != null ? ChatColor.DARK_GRAY + ChatColor.BOLD.toString() + done : ChatColor.DARK_RED + " has no chest!"));
        }
    }
}
