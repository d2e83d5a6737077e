/*
 * Wraps Bukkit's static player look-ups. get turns the null that getPlayerExact gives when nobody
 * matches into an empty Optional, while both getNullable forms pass on whatever the server
 * returns.
 */
package me.welvivex.commons;

import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Player look-ups through the server.
 */
public final class Players {
    private Players() {
    }

    /**
     * The online player of that name, in any letter case.
     */
    public static Optional<Player> get(String name) {
        return Optional.ofNullable(Bukkit.getPlayerExact(name));
    }

    /**
     * The server's player of that name, online or offline, also one who has never joined.
     */
    public static OfflinePlayer getNullable(String name) {
        return Bukkit.getOfflinePlayer(name);
    }

    /**
     * The server's player of that UUID; its name is null when the server has never seen him.
     */
    public static OfflinePlayer getNullable(UUID uuid) {
        return Bukkit.getOfflinePlayer(uuid);
    }
}
