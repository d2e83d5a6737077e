/*
 * Builds a tree of command levels with Command.Builder and hooks the top level into the server's
 * command map by reflection. A typed command first descends through arguments by its leading
 * words. It then checks permission and runs at the deepest level it reached. Builder writes
 * straight into its Command, so build() returns that same object. Tab completion asks only the top
 * level's completer.
 */
package me.welvivex.commands;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * A command or one of its arguments. A first parameter that names an argument runs that argument
 * with the rest of the parameters; else this level checks its permission and runs its executor,
 * whose result is turned into a message by this level's withMessage mappings.
 */
public class Command {
    private final Plugin plugin;
    private final String name;
    private final List<String> aliases = new ArrayList<>();
    /**
     * Keyed by lower-cased name, so "Set" and "set" reach the same argument; if two arguments'
     * names differ only in case, the last one added is kept.
     */
    private final Map<String, Command> arguments = new HashMap<>();
    private final Map<CommandResult, Function<CommandSender, String>> messages = new HashMap<>();
    /**
     * Null means no check. A parent's permission is skipped when an argument takes the call,
     * because descent happens before the check.
     */
    private String permission;
    private BiFunction<CommandSender, String[], List<String>> tabCompleter = (sender, params) -> List.of();
    private BiFunction<CommandSender, String[], CommandResult> executor = (sender, params) -> CommandResult.SUCCESS;

    /**
     * plugin is read only by register(); Commands passes null for arguments.
     */
    Command(Plugin plugin, String name) {
        this.plugin = plugin;
        this.name = name;
    }

    public CommandResult execute(CommandSender sender, String[] params) {
        // Example: {"set", "20", "Bob"} with an argument "set" recurses with {"20", "Bob"}; an
        // empty array or an unknown first word stays at this level with all params.
        Command argument = params.length == 0 ? null : arguments.get(params[0].toLowerCase());
        if (argument != null)
            return argument.execute(sender, Arrays.copyOfRange(params, 1, params.length));

        if (permission != null && !sender.hasPermission(permission)) {
            // Sent directly, so a withMessage mapping for NO_PERMISSION never fires for this
            // refusal.
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
            return CommandResult.NO_PERMISSION;
        }

        CommandResult result = executor.apply(sender, params);
        Function<CommandSender, String> message = messages.get(result);
        if (message != null)
            sender.sendMessage(message.apply(sender));
        return result;
    }

    /**
     * Puts this command under its name and aliases into the server's command map, which the
     * server keeps in its field commandMap.
     */
    public void register() {
        org.bukkit.command.Command command = new org.bukkit.command.Command(name, "", "/" + name, aliases) {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                // The result is dropped and the label is ignored, so every alias behaves alike.
                Command.this.execute(sender, args);
                return true;
            }

            @Override
            public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
                // Gets all args, including words that name arguments: "economy s" passes {"s"}.
                return tabCompleter.apply(sender, args);
            }
        };
        try {
            // getDeclaredField sees only fields declared on the concrete server class itself, not
            // on its superclasses.
            Field field = Bukkit.getServer().getClass().getDeclaredField("commandMap");
            field.setAccessible(true);
            ((CommandMap) field.get(Bukkit.getServer())).register(plugin.getDescription().getName(), command);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to register the command " + name, e);
        }
    }

    public static class Builder {
        private final Command command;

        Builder(Command command) {
            this.command = command;
        }

        public Builder registerAliases(String... aliases) {
            command.aliases.addAll(Arrays.asList(aliases));
            return this;
        }

        public Builder withPermission(String permission) {
            command.permission = permission;
            return this;
        }

        public Builder withTabCompleter(BiFunction<CommandSender, String[], List<String>> tabCompleter) {
            command.tabCompleter = tabCompleter;
            return this;
        }

        public Builder withExecutor(BiFunction<CommandSender, String[], CommandResult> executor) {
            command.executor = executor;
            return this;
        }

        public Builder addArgument(Command argument) {
            // Only the argument's name becomes a key; its own aliases are never consulted when
            // dispatching.
            command.arguments.put(argument.name.toLowerCase(), argument);
            return this;
        }

        public Builder withMessage(CommandResult result, Function<CommandSender, String> message) {
            command.messages.put(result, message);
            return this;
        }

        public Command build() {
            return command;
        }
    }
}
