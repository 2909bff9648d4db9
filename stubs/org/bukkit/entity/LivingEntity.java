/*
 * A class here; Bukkit's LivingEntity is an interface.
 */
package org.bukkit.entity;

/**
 * Stand-in for Bukkit's LivingEntity: a creature that can die, and the player who killed it.
 */
public class LivingEntity {

    /** Set by the stand-in server when a player kills this creature. */
    public Player killer;

    public Player getKiller() {
        return killer;
    }
}
