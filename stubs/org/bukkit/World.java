package org.bukkit;

/**
 * Stand-in for Bukkit's World: its string form names it, so each world keeps its own stats.
 */
public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * toString is the bare name here; a server's world prints more.
     */
    @Override
    public String toString() {
        return name;
    }
}
