package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

/** Stand-in for Bukkit's Player: an online player who can be shown an inventory. */
public interface Player extends CommandSender {
    void openInventory(Inventory inventory);
}
