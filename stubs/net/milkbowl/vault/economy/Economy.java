/*
 * depositPlayer returns nothing here, unlike Vault's, which returns an EconomyResponse.
 */
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * Stand-in for Vault's Economy service: money paid to a player. The stand-in server provides it.
 */
public interface Economy {

    void depositPlayer(OfflinePlayer player, double amount);
}
