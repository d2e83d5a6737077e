// Stand-in for Bukkit's Player (stubs/, see README): an online player; messages print as [NAME] text.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {
    public Player(String name, UUID uuid) {
        super(name, uuid);
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().getConsoleSender().sendMessage("[" + getName() + "] " + message);
    }
}
