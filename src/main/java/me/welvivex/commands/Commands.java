/*
 * Hands out builders, each around a new Command. A top-level command carries the plug-in that
 * register() reads, while an argument gets null and is reached only through addArgument on a
 * parent.
 */
package me.welvivex.commands;

import org.bukkit.plugin.Plugin;

/**
 * Entry points of the command framework.
 */
public final class Commands {
    private Commands() {
    }

    /**
     * A command that register() puts, with its aliases, into the server's command map.
     */
    public static Command.Builder newCommandBuilder(Plugin plugin, String name) {
        return new Command.Builder(new Command(plugin, name));
    }

    /**
     * A sub-command, run when the first parameter of its parent names it.
     */
    public static Command.Builder newArgumentBuilder(String name) {
        return new Command.Builder(new Command(null, name));
    }
}
