/*
 * onEnable and onDisable have empty defaults here; Bukkit's declares them abstract.
 */
package org.bukkit.plugin;

/**
 * Stand-in for Bukkit's Plugin: a named plug-in that the server enables and disables.
 */
public interface Plugin {

    String getName();

    default void onEnable() {
    }

    default void onDisable() {
    }
}
