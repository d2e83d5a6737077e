/*
 * Checks what enabling the plug-in leaves in place and how its Vault economy and placeholders
 * answer. Each test starts its own server with the default config.
 */
package me.welvivex.mineconomic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.junit.jupiter.api.Test;

class PluginTest extends ServerTest {
    @Test
    void enableWritesDefaultsAndRegistersEconomyAndCommands() throws Exception {
        start();
        // Enabling writes the config, the locale and the SQLite database into the data folder.
        for (String file : new String[] {"config.yml", "locale.yml", "economy.db"})
            assertTrue(Files.isRegularFile(dataFolder().resolve(file)), file);
        assertInstanceOf(Mineconomy.class, economy());
        for (String alias : new String[] {"economy", "econ", "mcon", "mineconomy"})
            assertTrue(run(alias).startsWith("Mineconomic commands:\n/economy set <amount> [player] - set a balance"), alias);
        // The console is refused the player-only commands.
        assertEquals("Only players can do this.", run("balance"));
        assertEquals("Only players can do this.", run("pay 1 Bob"));
    }

    @Test
    void vaultEconomyOfTheServicesManager() throws Exception {
        start();
        run("join Bob");
        Economy economy = economy();
        // has is inclusive: exactly 100 passes, 100.01 fails.
        assertTrue(economy.has("Bob", 100));
        assertFalse(economy.has("Bob", 100.01));

        EconomyResponse refused = economy.withdrawPlayer("Bob", 150);
        assertFalse(refused.transactionSuccess());
        // A refused withdrawal still reports the unchanged balance.
        assertEquals(100, refused.balance);
        assertEquals(100, economy.getBalance("Bob"));
        assertEquals(70, economy.withdrawPlayer("Bob", 30).balance);
        assertFalse(economy.withdrawPlayer("Bob", -5).transactionSuccess());

        // The name matches in any case: 70 + 5.5 = 75.5.
        EconomyResponse deposit = economy.depositPlayer("bob", 5.5);
        assertTrue(deposit.transactionSuccess());
        assertEquals(75.5, deposit.balance);
        // A zero deposit fails, and so does any transaction for a name with no account.
        assertFalse(economy.depositPlayer("Bob", 0).transactionSuccess());
        assertFalse(economy.depositPlayer("Nobody", 5).transactionSuccess());
        assertFalse(economy.withdrawPlayer("Nobody", 5).transactionSuccess());

        // Only the first call opens an account, and it starts at 0, not at a login's 100.
        assertTrue(economy.createPlayerAccount("Carl"));
        assertFalse(economy.createPlayerAccount("Carl"));
        assertEquals(0, economy.getBalance("Carl"));

        // 12.754 shows with two decimals under the default config.
        assertEquals("12.75", economy.format(12.754));
        assertEquals("coin", economy.currencyNameSingular());
        assertEquals("coins", economy.currencyNamePlural());
    }

    @Test
    void placeholdersShowTheBalanceInEachFormat() throws Exception {
        start();
        run("join Bob", "economy set 12.75 Bob");
        // 12.75 shows as 12, 12.8 and 12.75 by suffix; the bare placeholder has no value and stays
        // as written.
        assertEquals("12 12.8 12.75 %MineconomicSystem_balance%", run("papi Bob %MineconomicSystem_balance_simple% "
                + "%MineconomicSystem_balance_decimal_one_char% %MineconomicSystem_balance_decimal_two_chars% %MineconomicSystem_balance%"));
    }
}
