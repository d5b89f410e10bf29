package org.bukkit.plugin;

/** Stand-in for Bukkit's Plugin: what the server starts and stops. */
public interface Plugin {
    void onEnable();

    void onDisable();
}
