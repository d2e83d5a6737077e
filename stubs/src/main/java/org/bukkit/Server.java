// Stand-in for a Spigot server (stubs/, see README): no world, no network. It loads plug-in jars,
// knows online and offline players (offline-mode UUIDs), keeps services and commands, and reads
// console lines: join, quit, kick, op, as, tab, papi, stop; any other line is a console command.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {
    // Plug-ins find the command map by this field's name, as on a real server.
    private final CommandMap commandMap = new CommandMap();
    private final PluginManager pluginManager;
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Player> online = new ConcurrentHashMap<>();
    private final Map<String, OfflinePlayer> known = new ConcurrentHashMap<>();
    private final Set<String> operators = ConcurrentHashMap.newKeySet();
    private final CommandSender console;

    /** pluginsFolder holds each plug-in's data folder; everything sent to the console prints to out. */
    public Server(File pluginsFolder, PrintStream out) {
        this.pluginManager = new PluginManager(pluginsFolder);
        this.console = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                out.println(message.replaceAll("\u00a7.", ""));
            }

            @Override
            public String getName() {
                return "CONSOLE";
            }
        };
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), System.out);
        for (String jar : args)
            server.getPluginManager().loadPlugin(new File(jar));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.console(line);
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
        server.getPluginManager().disablePlugins();
    }

    /** Runs one console line. */
    public void console(String line) {
        String[] words = line.trim().split("\\s+", 3);
        switch (words[0]) {
            case "join" -> {
                // A real server fires this event off the main thread and refuses the login if a
                // listener disallows it. It then fires PlayerLoginEvent and PlayerJoinEvent. Here
                // the event runs inline, its result is ignored and no other event follows.
                pluginManager.callEvent(new AsyncPlayerPreLoginEvent(words[1]));
                Player player = new Player(words[1], offlineUuid(words[1]));
                online.put(words[1].toLowerCase(), player);
                known.put(words[1].toLowerCase(), player);
            }
            case "kick", "quit" -> {
                Player player = online(words[1]);
                if (words[0].equals("kick"))
                    pluginManager.callEvent(new PlayerKickEvent(player));
                pluginManager.callEvent(new PlayerQuitEvent(player));
                online.remove(words[1].toLowerCase());
            }
            case "op" -> operators.add(words[1].toLowerCase());
            case "as" -> commandMap.dispatch(online(words[1]), words[2]);
            case "tab" -> console.sendMessage(String.join(" ", commandMap.tabComplete(
                    words[1].equals("console") ? console : online(words[1]), words[2])));
            case "papi" -> console.sendMessage(PlaceholderAPI.setPlaceholders(online(words[1]), words[2]));
            default -> commandMap.dispatch(console, line);
        }
    }

    private Player online(String name) {
        Player player = getPlayerExact(name);
        if (player == null)
            throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    public Player getPlayerExact(String name) {
        return online.get(name.toLowerCase());
    }

    /** A player the server has seen, else a new one with the UUID an offline-mode server gives. */
    public OfflinePlayer getOfflinePlayer(String name) {
        return known.getOrDefault(name.toLowerCase(), new OfflinePlayer(name, offlineUuid(name)));
    }

    private static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        return known.values().stream().filter(player -> player.getUniqueId().equals(uuid)).findFirst()
                .orElse(new OfflinePlayer(null, uuid));
    }

    /** The console and operators have every permission, other players those that plugin.yml gives by default. */
    public boolean hasPermission(CommandSender sender, String permission) {
        return sender == console || operators.contains(sender.getName().toLowerCase())
                || pluginManager.getDefaultPermissions().contains(permission);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }
}
