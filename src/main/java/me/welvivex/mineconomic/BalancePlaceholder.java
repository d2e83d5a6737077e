/*
 * PlaceholderAPI expansion under the identifier MineconomicSystem that shows a player's balance
 * from the Vault Economy passed in. Each request compares the placeholder name with balance_ plus
 * a lowercased CurrencyFormat constant name, then formats the balance in that style. Author and
 * version come from the plugin description, the author being its first listed entry.
 */
package me.welvivex.mineconomic;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class BalancePlaceholder extends PlaceholderExpansion {
    private final Plugin plugin;
    private final Economy economy;

    public BalancePlaceholder(Plugin plugin, Economy economy) {
        this.plugin = plugin;
        this.economy = economy;
    }

    @Override
    public String getAuthor() {
        return plugin.getDescription().getAuthors().get(0);
    }

    @Override
    public String getIdentifier() {
        return "MineconomicSystem";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player receiver, String identifier) {
        // Without a player there is no balance to read, so an empty string is returned.
        if (receiver == null)
            return "";

        // Matches balance_simple, balance_decimal_one_char and balance_decimal_two_chars in turn;
        // any other name falls through to null.
        if (identifier.equals("balance_" + CurrencyFormat.SIMPLE.name().toLowerCase()))
            return CurrencyFormat.SIMPLE.format(economy.getBalance(receiver));


        if (identifier.equals("balance_" + CurrencyFormat.DECIMAL_ONE_CHAR.name().toLowerCase()))
            return CurrencyFormat.DECIMAL_ONE_CHAR.format(economy.getBalance(receiver));


        if (identifier.equals("balance_" + CurrencyFormat.DECIMAL_TWO_CHARS.name().toLowerCase()))
            return CurrencyFormat.DECIMAL_TWO_CHARS.format(economy.getBalance(receiver));

        return null;
    }

}
