/*
 * Bukkit's interface declares many more methods than these two.
 */
package org.bukkit;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's OfflinePlayer: a player known by name, and the online player when there is one.
 */
public interface OfflinePlayer {

    String getName();

    Player getPlayer();
}
