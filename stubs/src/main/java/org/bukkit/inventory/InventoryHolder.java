package org.bukkit.inventory;

/** Stand-in for Bukkit's InventoryHolder: who owns an inventory (none for a virtual chest). */
public interface InventoryHolder {
}
