package org.bukkit.event;

/** Stand-in for Bukkit's EventPriority: the order in which handlers see an event. */
public enum EventPriority {
    NORMAL
}
