/*
 * Carries no message, format or recipients here, unlike Bukkit's.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's AsyncPlayerChatEvent: a player is about to chat.
 */
public class AsyncPlayerChatEvent {

    private final Player player;

    public AsyncPlayerChatEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
