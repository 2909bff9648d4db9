package org.bukkit.entity;

/**
 * Stand-in for Bukkit's Monster: a hostile creature.
 */
public class Monster extends LivingEntity {
}
