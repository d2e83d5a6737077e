/*
 * Sends Bukkit's enable and disable callbacks to two abstract hooks; the overrides are final, so a
 * subclass cannot override onEnable or onDisable and skip its hook.
 */
package me.welvivex.commons.plugin;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A plug-in whose enable and disable run onPluginEnable and onPluginDisable.
 */
public abstract class SpigotPlugin extends JavaPlugin {
    @Override
    public final void onEnable() {
        onPluginEnable();
    }

    @Override
    public final void onDisable() {
        onPluginDisable();
    }

    protected abstract void onPluginEnable();

    protected abstract void onPluginDisable();
}
