// Stand-in for Bukkit's CommandSender (stubs/, see README).
package org.bukkit.command;

import org.bukkit.Bukkit;

public interface CommandSender {
    void sendMessage(String message);

    default void sendMessage(String... messages) {
        for (String message : messages)
            sendMessage(message);
    }

    String getName();

    /**
     * Asks the server; Bukkit senders check themselves.
     */
    default boolean hasPermission(String permission) {
        return Bukkit.getServer().hasPermission(this, permission);
    }
}
