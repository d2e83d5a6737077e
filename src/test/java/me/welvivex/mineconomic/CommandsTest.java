/*
 * Drives the economy commands through console lines and checks the printed replies and the
 * balances the Vault service reports. Every test begins with Bob and Alice online, each holding
 * the opening 100 coins. A reply to a player prints with a "[Name] " prefix, and the replies of
 * one run are joined by newlines. setStored edits the SQLite row directly to show when the plug-in
 * re-reads storage.
 */
package me.welvivex.mineconomic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {
    @BeforeEach
    void startWithPlayers() throws Exception {
        start();
        run("join Bob", "join Alice");
    }

    @Test
    void firstLoginOpensAccountAndReturningPlayerKeepsBalance() {
        assertEquals("[Bob] You have 100 coins.", run("as Bob balance"));
        // After leaving and rejoining, Bob keeps 5 rather than getting a new account of 100.
        run("economy set 5 Bob", "quit Bob", "join Bob");
        assertEquals("[Bob] You have 5 coins.", run("as Bob money"));
    }

    @Test
    void quitAndKickReleaseTheCachedBalance() throws Exception {
        for (String leave : new String[] {"quit", "kick"}) {
            // The row changes behind the plug-in, yet the online balance still reads 100 until Bob
            // leaves; ids are stored lower-cased, hence "bob".
            setStored("bob", 7);
            assertEquals(100, economy().getBalance("Bob"));
            run(leave + " Bob");
            assertEquals(7, economy().getBalance("Bob"));
            run("join Bob", "economy set 100 Bob");
        }
    }

    @Test
    void economyHelpAndTabCompletion() {
        // All four argument names come back for the prefix "s", so the completer does not filter.
        assertEquals("set add pay check", run("tab console economy s"));
        assertEquals("[Bob] You do not have permission to use this command.", run("as Bob economy"));
        run("op Bob");
        // econ is an alias; once he is op, Bob sees the console's help apart from his prefix.
        assertEquals(run("economy"), run("as Bob econ").replace("[Bob] ", ""));
    }

    @Test
    void setForAnotherPlayerAndForOneself() {
        // The target is told who set the balance, and the console is named CONSOLE.
        assertEquals("The balance of Bob is now 20 coins.\n[Bob] CONSOLE set your balance to 20 coins.", run("economy set 20 Bob"));
        run("op Bob");
        // With no player named, set acts on the sender; 0 takes the singular "coin".
        assertEquals("[Bob] Bob set your balance to 0 coin.", run("as Bob economy set 0"));
        assertEquals(0, economy().getBalance("Bob"));
        run("quit Alice");
        // Alice is offline: the name prints as typed and nobody is notified; 1.5 also takes
        // "coin".
        assertEquals("The balance of alice is now 1.5 coin.", run("economy set 1.5 alice"));
        assertEquals(1.5, economy().getBalance("Alice"));
    }

    @Test
    void addForAnotherPlayerAndForOneself() {
        assertEquals("Added 2.5 coins to the balance of Bob.\n[Bob] CONSOLE gave you 2.5 coins.", run("economy add 2.5 Bob"));
        assertEquals(102.5, economy().getBalance("Bob"));
        run("op Alice");
        assertEquals("[Alice] Alice gave you 1 coin.", run("as Alice economy add 1 ALICE"));
        assertEquals(101, economy().getBalance("Alice"));
    }

    @Test
    void checkAlsoForAnOfflinePlayer() {
        run("quit Alice");
        assertEquals("Alice has 100 coins.", run("economy check Alice"));
    }

    @Test
    void payMovesMoneyOnlyWhenThePayerHasEnough() {
        assertEquals("[Alice] Bob gave you 30 coins.\n[Bob] You paid Alice.", run("as Bob pay 30 Alice"));
        assertEquals(70, economy().getBalance("Bob"));
        assertEquals(130, economy().getBalance("Alice"));
        // 70.01 is more than Bob's 70: nothing is printed and neither balance changes.
        assertEquals("", run("as Bob pay 70.01 Alice"));
        assertEquals(70, economy().getBalance("Bob"));
        assertEquals(130, economy().getBalance("Alice"));
        // Self-payment is refused both by name, in any case, and with the name left out.
        assertEquals("[Bob] You cannot pay yourself.", run("as Bob pay 5 bob"));
        assertEquals("[Bob] You cannot pay yourself.", run("as Bob pay 5"));
        assertEquals(70, economy().getBalance("Bob"));
    }

    @Test
    void wrongInputAnswersWithItsLocaleLine() {
        assertEquals("Usage: /economy set <amount> [player]", run("economy set"));
        assertEquals("Usage: /economy add <amount> [player]", run("economy add"));
        assertEquals("Usage: /economy check <player>", run("economy check"));
        assertEquals("[Bob] Usage: /economy pay <amount> <player>", run("as Bob pay"));
        assertEquals("That is not a number.", run("economy set ten Bob"));
        assertEquals("That is not a number.", run("economy add ten Bob"));
        assertEquals("[Bob] That is not a number.", run("as Bob pay ten Alice"));
        assertEquals("The amount must not be negative.", run("economy set -1 Bob"));
        assertEquals("The amount must not be negative.", run("economy add -1 Bob"));
        assertEquals("[Bob] The amount must not be negative.", run("as Bob pay -1 Alice"));
        // An unknown name is refused by every command; the last check shows nothing moved.
        assertEquals("Nobody has no account.", run("economy set 1 Nobody"));
        assertEquals("Nobody has no account.", run("economy add 1 Nobody"));
        assertEquals("Nobody has no account.", run("economy check Nobody"));
        assertEquals("[Bob] Nobody has no account.", run("as Bob pay 1 Nobody"));
        assertEquals(100, economy().getBalance("Bob"));
    }

    @Test
    void playersNeedOperatorForEconomyArguments() {
        for (String argument : new String[] {"set 5 Bob", "add 5 Bob", "check Bob"})
            assertEquals("[Bob] You do not have permission to use this command.", run("as Bob economy " + argument));
        assertEquals(100, economy().getBalance("Bob"));
    }

    @ParameterizedTest
    @CsvSource({"SIMPLE, 12", "DECIMAL_ONE_CHAR, 12.8", "DECIMAL_TWO_CHARS, 12.75"})
    void currencyFormatShowsInMessages(String format, String shown) throws Exception {
        // Discard the server that startWithPlayers began, then start again with the format under
        // test.
        stop();
        start("currency-format: " + format);
        run("join Bob");
        // Bob's notice is the second line. 12.75 shows as 12 under SIMPLE, cut rather than
        // rounded, as 12.8 with one decimal and as 12.75 with two.
        assertEquals("[Bob] CONSOLE gave you 12.75 coins.".replace("12.75", shown), run("economy add 12.75 Bob").split("\n")[1]);
        // 12.754 shows the same way: 12, 12.8 or 12.75.
        run("economy set 12.754 Bob");
        assertEquals("Bob has " + shown + " coins.", run("economy check Bob"));
        assertEquals(shown, economy().format(12.754));
    }

    private void setStored(String id, double balance) throws Exception {
        try (Connection connection = sqlite(); PreparedStatement statement = connection.prepareStatement("UPDATE economy SET balance = ? WHERE id = ?")) {
            statement.setDouble(1, balance);
            statement.setString(2, id);
            statement.executeUpdate();
        }
    }
}
