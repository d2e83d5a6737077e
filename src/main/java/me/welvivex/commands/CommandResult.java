/*
 * Predefines SUCCESS, PLAYER_ONLY and NO_PERMISSION; any other name makes a further outcome, which
 * is reported only if a level maps it with withMessage.
 */
package me.welvivex.commands;

/**
 * The outcome of a command's executor. Results with the same name are equal, so a level's
 * withMessage mapping finds them.
 */
public record CommandResult(String name) {
    public static final CommandResult SUCCESS = new CommandResult("SUCCESS");
    public static final CommandResult PLAYER_ONLY = new CommandResult("PLAYER_ONLY");
    public static final CommandResult NO_PERMISSION = new CommandResult("NO_PERMISSION");
}
