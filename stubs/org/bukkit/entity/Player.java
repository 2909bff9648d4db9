package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's Player: an online player in one world. Each message it gets is printed as
 * [name] text.
 */
public class Player extends LivingEntity implements OfflinePlayer, CommandSender {

    /** The permission nodes granted on the stand-in server's console. */
    public final Set<String> permissions = new HashSet<String>();
    private final String name;
    private final World world;
    private String displayName;

    public Player(String name, World world) {
        this.name = name;
        this.world = world;
        this.displayName = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Derived from the name here, so it stays the same across runs; a server uses the account's
     * UUID.
     */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }
}
