// Stand-in for PlaceholderAPI's PlaceholderExpansion (stubs/, see README).
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean canRegister() {
        return true;
    }

    public boolean isRegistered() {
        return PlaceholderAPIPlugin.expansions().containsKey(getIdentifier().toLowerCase());
    }

    public boolean register() {
        // PlaceholderAPI checks canRegister before registering; this stub does not.
        return PlaceholderAPIPlugin.expansions().putIfAbsent(getIdentifier().toLowerCase(), this) == null;
    }
}
