package ru.tehkode.permissions.bukkit;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import ru.tehkode.permissions.PermissionUser;

/**
 * Stand-in for the PermissionsEx plug-in: a player's prefix, read from
 * plugins/PermissionsEx/permissions.yml at users.<name>.prefix.
 */
public class PermissionsEx {

    public static PermissionUser getUser(Player player) {
        File file = new File(Bukkit.getWorldContainer(), "plugins/PermissionsEx/permissions.yml");
        // Rereads the file each call; PermissionsEx keeps users loaded.
        return new PermissionUser(YamlConfiguration.loadConfiguration(file).getString("users." + player.getName() + ".prefix"));
    }
}
