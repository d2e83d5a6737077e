// Stand-in for Bukkit's Event (stubs/, see README).
package org.bukkit.event;

public abstract class Event {
}
