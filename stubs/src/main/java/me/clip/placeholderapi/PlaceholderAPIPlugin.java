// Stand-in for the PlaceholderAPI plug-in (stubs/, see README): the stand-in jar is also its plug-in
// jar (plugin.yml). It keeps the registered expansions.
package me.clip.placeholderapi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
    private final Map<String, PlaceholderExpansion> expansions = new ConcurrentHashMap<>();

    /** The expansions by lower-cased identifier. */
    public static Map<String, PlaceholderExpansion> expansions() {
        // PlaceholderAPI itself has no such method; its expansions live in a
        // LocalExpansionManager.
        return ((PlaceholderAPIPlugin) Bukkit.getServer().getPluginManager().getPlugin("PlaceholderAPI")).expansions;
    }
}
