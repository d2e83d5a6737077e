// Stand-in for Bukkit's ServicePriority (stubs/, see README).
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
