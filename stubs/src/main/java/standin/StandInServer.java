/*
 * Loads one plug-in from its jar with its own class loader, then plays console lines: players
 * joining with permissions, faction memberships, inventory edits, disbands, ticks and commands.
 */
package standin;

import com.massivecraft.factions.Rel;
import com.massivecraft.factions.entity.Faction;
import com.massivecraft.factions.event.EventFactionsDisband;
import com.massivecraft.factions.event.FactionDisbandEvent;
import com.massivecraft.factions.struct.Role;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sacredlabyrinth.phaed.simpleclans.SimpleClans;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for a Minecraft server: loads one plug-in jar (or class folder), registers stand-ins
 * of the faction plug-ins named, and plays players, factions, disbands and ticks from typed lines.
 */
public class StandInServer implements Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    /** Player name to {faction, role} in the installed faction plug-in. */
    private final Map<String, String[]> memberships = new HashMap<>();
    private final List<String> installed;
    private final PrintStream out;
    private final JavaPlugin plugin;

    /** Loads and enables the plug-in, with its data folder under folder/plugins/. */
    public StandInServer(File folder, File jar, PrintStream out, String... installed) throws Exception {
        this.out = out;
        this.installed = Arrays.asList(installed);
        // Each new server replaces the one Bukkit hands out; Bukkit itself refuses to set a second
        // server.
        Bukkit.setServer(this);
        for (String name : installed) {
            // These plug-ins are never enabled, so isPluginEnabled reports false for them, where a
            // real server enables each installed plug-in at start.
            pluginManager.addPlugin(name, name.equals("SimpleClans") ? new SimpleClans() : new JavaPlugin() { });
        }
        // The plug-in's own classes come from its jar first, so each start has its own statics.
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                Class<?> loaded = findLoadedClass(name);
                if (missing(name)) {
                    throw new ClassNotFoundException(name);
                }
                try {
                    return loaded != null ? loaded : findClass(name);
                } catch (ClassNotFoundException e) {
                    return super.loadClass(name, resolve);
                }
            }
        };
        PluginDescriptionFile description;
        try (InputStream yml = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(yml);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        pluginManager.enablePlugin(plugin);
    }

    /** True for the classes of a faction plug-in that is not installed, which a server does not have. */
    private boolean missing(String name) {
        boolean massive = name.matches("com\\.massivecraft\\.factions\\.(Rel|entity\\..*|event\\.EventFactionsDisband)");
        return name.startsWith("net.sacredlabyrinth.") && !installed.contains("SimpleClans")
                || name.startsWith("com.massivecraft.") && (!installed.contains("Factions") || massive != installed.contains("MassiveCore"));
    }

    public static StandInServer get() {
        return (StandInServer) Bukkit.getServer();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        StandInServer server = new StandInServer(new File("."), new File(args[0]), System.out,
                Arrays.copyOfRange(args, 1, args.length));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
        } while (server.line(line == null ? "stop" : line));
    }

    /** Plays one typed line; false once the server has stopped. */
    public boolean line(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "":
                    break;
                case "join":
                    players.put(a[1], new StandInPlayer(a[1], new HashSet<>(Arrays.asList(a).subList(2, a.length))));
                    break;
                case "faction":
                    if (installed.contains("MassiveCore")) {
                        Rel.valueOf(a[3]);
                    } else if (installed.contains("Factions")) {
                        Role.valueOf(a[3]);
                    }
                    memberships.put(a[2], new String[] {a[1], a[3]});
                    break;
                case "put":
                    open(a[1]).setItem(Integer.parseInt(a[2]), new ItemStack(Material.valueOf(a[3]), Integer.parseInt(a[4])));
                    break;
                case "show":
                    Inventory open = open(a[1]);
                    for (int slot = 0; slot < open.getSize(); slot++) {
                        if (open.getItem(slot) != null) {
                            out.println(slot + ": " + open.getItem(slot).getType() + " x" + open.getItem(slot).getAmount());
                        }
                    }
                    break;
                case "disband":
                    disband(a[1]);
                    break;
                case "tick":
                    for (int i = Integer.parseInt(a[1]); i > 0; i--) {
                        scheduler.tick();
                    }
                    break;
                case "stop":
                    pluginManager.disablePlugin(plugin);
                    return false;
                default:
                    command(player(a[0]), a);
            }
        } catch (RuntimeException e) {
            out.println("error: " + e);
        }
        return true;
    }

    private void command(StandInPlayer player, String[] a) {
        String label = a[1].substring(1);
        for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
            Object aliases = command.getValue() == null ? null : command.getValue().get("aliases");
            if (command.getKey().equalsIgnoreCase(label)
                    || (aliases instanceof List ? (List<?>) aliases : Arrays.asList(aliases)).contains(label)) {
                if (!pluginManager.isPluginEnabled(plugin)) {
                    throw new IllegalStateException(label + ": " + plugin.getDescription().getName() + " is disabled");
                }
                // Unlike Bukkit, the command's permission in plugin.yml is not checked, and a
                // false return shows no usage message.
                plugin.onCommand(player, new Command(command.getKey()), label, Arrays.copyOfRange(a, 2, a.length));
                return;
            }
        }
        throw new IllegalArgumentException("Unknown command " + a[1]);
    }

    /** The installed faction plug-in calls its disband event; unless cancelled, the faction is gone. */
    private void disband(String faction) {
        Event event = installed.contains("MassiveCore") ? new EventFactionsDisband(new Faction(faction))
                : installed.contains("Factions") ? new FactionDisbandEvent(new com.massivecraft.factions.Faction(faction))
                : null;
        if (event != null) {
            pluginManager.callEvent(event);
        }
        if (event == null || !((Cancellable) event).isCancelled()) {
            memberships.values().removeIf(membership -> membership[0].equals(faction));
        }
    }

    private StandInPlayer player(String name) {
        if (!players.containsKey(name)) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return players.get(name);
    }

    private Inventory open(String player) {
        if (player(player).open == null) {
            throw new IllegalStateException(player + " has no inventory open");
        }
        return player(player).open;
    }

    /** The player's {faction, role}, or null when in no faction. */
    public String[] membership(String player) {
        return memberships.get(player);
    }

    /** Sends the message to the faction's online members. */
    public void tell(String faction, String message) {
        memberships.forEach((player, membership) -> {
            if (membership[0].equals(faction) && players.containsKey(player)) {
                players.get(player).sendMessage(message);
            }
        });
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Player getPlayer(String name) {
        // Only the exact, case-sensitive name finds a player, where Bukkit also ignores case and
        // accepts the start of a name.
        return players.get(name);
    }

    /** An online player, holding the permissions it joined with, and the inventory it has open. */
    private class StandInPlayer implements Player {
        private final String name;
        private final Set<String> permissions;
        private Inventory open;

        StandInPlayer(String name, Set<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            // Only permissions given on join count; plugin.yml defaults and operator status, which
            // Bukkit applies, give nothing here.
            return permissions.contains(permission);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void openInventory(Inventory inventory) {
            open = inventory;
        }
    }
}
