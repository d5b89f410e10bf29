/*
 * Events reach handlers in registration order with no priorities. A disabled plug-in keeps its
 * listeners and still gets events, where Bukkit unregisters them and skips disabled plug-ins.
 */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/** Stand-in for Bukkit's PluginManager: installed plug-ins by name, their state and their listeners. */
public class PluginManager {
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Set<Plugin> enabled = new HashSet<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Registration> registrations = new ArrayList<>();

    /** One event class handed to one listener through an executor. */
    private record Registration(Class<? extends Event> event, Listener listener, EventExecutor executor) {
    }

    public void addPlugin(String name, Plugin plugin) {
        plugins.put(name, plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public boolean isPluginEnabled(Plugin plugin) {
        return enabled.contains(plugin);
    }

    public void enablePlugin(Plugin plugin) {
        if (enabled.add(plugin)) {
            plugin.onEnable();
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (enabled.remove(plugin)) {
            plugin.onDisable();
        }
    }

    /** Registers nothing when a handler's event class does not exist on this server. */
    public void registerEvents(Listener listener, Plugin plugin) {
        try {
            listener.getClass().getMethods();
            listeners.add(listener);
        } catch (NoClassDefFoundError e) {
            Logger.getLogger("Server").severe("Could not register events for " + listener.getClass().getName() + ": "
                    + e.getMessage() + " does not exist");
        }
    }

    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin) {
        registrations.add(new Registration(event, listener, executor));
    }

    /** Hands the event to every registered executor and @EventHandler method that takes it. */
    public void callEvent(Event event) {
        for (Registration registration : registrations) {
            if (registration.event().isInstance(event)) {
                registration.executor().execute(registration.listener(), event);
            }
        }
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        // Bukkit logs a failing handler and goes on to the next; here the failure
                        // ends the call and reaches the caller.
                        throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
