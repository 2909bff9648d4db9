package org.bukkit.command;

/**
 * Stand-in for Bukkit's CommandSender: the console or a player typing a command.
 */
public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
