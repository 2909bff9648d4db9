package ru.tehkode.permissions;

/**
 * Stand-in for PermissionsEx's PermissionUser: a player's prefix.
 */
public class PermissionUser {

    private final String prefix;

    public PermissionUser(String prefix) {
        this.prefix = prefix;
    }

    /** "" when the player has none. */
    public String getPrefix() {
        // No group-inherited prefix, unlike PermissionsEx.
        return prefix == null ? "" : prefix;
    }
}
