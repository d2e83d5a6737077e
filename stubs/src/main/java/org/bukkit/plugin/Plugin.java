// Stand-in for Bukkit's Plugin (stubs/, see README).
package org.bukkit.plugin;

public interface Plugin {
    PluginDescriptionFile getDescription();

    void onEnable();

    void onDisable();
}
