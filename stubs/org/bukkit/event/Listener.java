package org.bukkit.event;

/**
 * Stand-in for Bukkit's Listener: an object whose @EventHandler methods get the server's events.
 */
public interface Listener {
}
