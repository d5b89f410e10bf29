package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for Bukkit's Server: what a plug-in asks of the running server. */
public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    /** The online player of that name, or null. */
    Player getPlayer(String name);
}
