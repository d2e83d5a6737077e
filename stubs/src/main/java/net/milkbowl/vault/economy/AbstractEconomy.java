// Stand-in for Vault's AbstractEconomy (stubs/, see README): player calls go to the by-name ones.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public abstract class AbstractEconomy implements Economy {
    @Override
    public boolean hasAccount(OfflinePlayer player) {
        return hasAccount(player.getName());
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return getBalance(player.getName());
    }
}
