/*
 * Implements Vault's Economy on top of an EconomyStorage, with every player name turned into a
 * storage id by the config's UserIdHelper before it reaches storage. Banks are unsupported: every
 * bank method returns null and getBanks returns an empty list. Methods taking a world ignore it
 * and call their world-less forms. Deposit and withdraw validate the account and amount before
 * changing storage and report the amount and new balance in their EconomyResponse.
 */
package me.welvivex.mineconomic;

import com.google.common.collect.Lists;

import java.util.List;

import me.welvivex.mineconomic.config.PluginConfig;
import me.welvivex.mineconomic.helper.UserIdHelper;

import net.milkbowl.vault.economy.AbstractEconomy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.event.Listener;

public class Mineconomy extends AbstractEconomy implements Listener {
    private final PluginConfig config;
    private final EconomyStorage storage;
    private final UserIdHelper idHelper;

    public Mineconomy(PluginConfig config, EconomyStorage storage) {
        this.config = config;
        this.storage = storage;
        // The id helper is taken from the config once, at construction.
        this.idHelper = config.getIdHelper();
    }

    @Override
    public EconomyResponse bankBalance(String name) {
        return null;
    }

    @Override
    public EconomyResponse bankDeposit(String name, double amount) {
        return null;
    }

    @Override
    public EconomyResponse bankHas(String name, double amount) {
        return null;
    }

    @Override
    public EconomyResponse bankWithdraw(String name, double amount) {
        return null;
    }

    @Override
    public EconomyResponse createBank(String name, String world) {
        return null;
    }

    @Override
    public boolean createPlayerAccount(String name) {
        // Returns true only when an account was created and false when the name already had one;
        // unlike the login handler, no starting balance is added.
        if (!hasAccount(name)) {
            storage.createAccount(idHelper.getId(name));
            return true;
        }

        return false;
    }

    @Override
    public boolean createPlayerAccount(String name, String world) {
        return createPlayerAccount(name);
    }

    @Override
    public String currencyNamePlural() {
        return config.getCurrencyNamePlural();
    }

    @Override
    public String currencyNameSingular() {
        return config.getCurrencyNameSingular();
    }

    @Override
    public EconomyResponse deleteBank(String name) {
        return null;
    }

    @Override
    public EconomyResponse depositPlayer(String player, double amount) {
        // Checks run in order: a missing account fails first, then any amount of zero or less,
        // each leaving storage untouched.
        if (!hasAccount(player))
            return new EconomyResponse(0, 0, EconomyResponse.ResponseType.FAILURE, "The player does not have an account!");
        if (amount <= 0)
            return new EconomyResponse(0, 0, EconomyResponse.ResponseType.FAILURE, "Value is less than zero!");

        // With balance 100, depositing 25 adds 25 in storage and returns amount 25 with balance
        // 125, that balance being read back from storage.
        storage.balanceAdd(idHelper.getId(player), amount);

        // The response carries the amount and the account's new balance.
        return new EconomyResponse(amount, getBalance(player), EconomyResponse.ResponseType.SUCCESS, "");
    }

    @Override
    public EconomyResponse depositPlayer(String player, String world, double amount) {
        return depositPlayer(player, amount);
    }

    @Override
    public String format(double summ) {
        // Uses the configured CurrencyFormat, like every message of the plug-in.
        return config.getFormat().format(summ);
    }

    @Override
    public int fractionalDigits() {
        return -1;
    }

    @Override
    public double getBalance(String player) {
        return storage.balanceGet(idHelper.getId(player));
    }

    @Override
    public double getBalance(String player, String world) {
        return getBalance(player);
    }

    @Override
    public List<String> getBanks() {
        return Lists.newArrayList();
    }

    @Override
    public String getName() {
        return "MineconomicSystem";
    }

    @Override
    public boolean has(String player, double amount) {
        // True when the amount is at most the balance: a balance of 50 gives true for 50 and false
        // for 50.01.
        if (amount <= getBalance(player))
            return true;
        return false;
    }

    @Override
    public boolean has(String player, String world, double amount) {
        return has(player, amount);
    }

    @Override
    public boolean hasAccount(String name) {
        return storage.hasAccount(idHelper.getId(name));
    }

    @Override
    public boolean hasAccount(String name, String world) {
        return hasAccount(name);
    }

    @Override
    public boolean hasBankSupport() {
        return false;
    }

    @Override
    public EconomyResponse isBankMember(String bank, String name) {
        return null;
    }

    @Override
    public EconomyResponse isBankOwner(String bank, String name) {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public EconomyResponse withdrawPlayer(String player, double amount) {
        // Checks the account, then a negative amount, then sufficient balance; unlike
        // depositPlayer, an amount of zero is accepted.
        if (!hasAccount(player))
            return new EconomyResponse(0, 0, EconomyResponse.ResponseType.FAILURE, "The player does not have an account!");
        if (amount < 0)
            return new EconomyResponse(0, 0, EconomyResponse.ResponseType.FAILURE, "Value is less than zero!");
        double balance = getBalance(player);
        if (!has(player, amount))
            return new EconomyResponse(0, balance, EconomyResponse.ResponseType.FAILURE, "The value is more than the player's balance!");
        // The new balance is computed here and written with balanceSet: balance 100 minus 30
        // stores 70 and returns amount 30 with balance 70.
        balance = balance - amount;
        storage.balanceSet(idHelper.getId(player), balance);
        return new EconomyResponse(amount, balance, EconomyResponse.ResponseType.SUCCESS, "");
    }

    @Override
    public EconomyResponse withdrawPlayer(String player, String world, double amount) {
        return withdrawPlayer(player, amount);
    }
}
