package org.bukkit;

/** Stand-in for Bukkit's Material: the few item types the tries use. */
public enum Material {
    STONE, DIAMOND, GOLD_INGOT
}
