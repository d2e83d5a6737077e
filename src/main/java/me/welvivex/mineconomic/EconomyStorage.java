/*
 * Account store keyed by player id strings: creation, adding, setting and reading balances, per-id
 * caching and release, closing, and its Vault Economy.
 */
package me.welvivex.mineconomic;

import net.milkbowl.vault.economy.Economy;

public interface EconomyStorage {
    Economy getVaultEconomy();

    boolean hasAccount(String id);

    void createAccount(String id);


    void balanceAdd(String id, double value);
    void balanceSet(String id, double value);
    double balanceGet(String id);


    void cache(String id);
    void release(String id);

    boolean close();
}
