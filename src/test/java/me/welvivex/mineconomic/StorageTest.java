/*
 * Checks where balances are kept: SQLite by default, MySQL when configured, keyed by lower-cased
 * name or by offline-mode UUID.
 */
package me.welvivex.mineconomic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class StorageTest extends ServerTest {
    @Test
    void sqliteKeepsBalancesAcrossRestart() throws Exception {
        start();
        run("join Bob", "economy set 42 Bob");
        // The row holds 42 while the server still runs.
        assertEquals(42, stored(sqlite(), "bob"));
        stop();
        start();
        assertEquals("Bob has 42 coins.", run("economy check Bob"));
    }

    /** A login while another connection locks the database fails, and the stored balance stays. */
    @Test
    void sqliteLockedAtLoginKeepsTheStoredBalance() throws Exception {
        start();
        run("join Bob", "economy set 42 Bob", "quit Bob");
        try (Connection lock = sqlite()) {
            // An exclusive SQLite transaction keeps other connections out until COMMIT.
            lock.createStatement().execute("BEGIN EXCLUSIVE");
            assertThrows(IllegalStateException.class, () -> run("join Bob"));
            lock.createStatement().execute("COMMIT");
        }
        // The failed join threw before Bob went online, so add works on the stored account: 42 + 1
        // = 43, not a new account's 101.
        run("economy add 1 Bob");
        assertEquals(43, stored(sqlite(), "bob"));
    }

    /** Runs against the MariaDB that .ci/run starts, with the settings of the default config.yml. */
    @Test
    void mysqlRunsEveryCommandAndKeepsBalancesAcrossRestart() throws Exception {
        start("storage-type: MYSQL");
        try (Connection connection = mysql()) {
            // The MySQL database outlives the temporary folder, so rows from earlier runs are
            // cleared.
            connection.createStatement().execute("DELETE FROM economy");
        }
        // Bob: 40 + 2.5 - 10 = 32.5; Alice: 100 + 10 = 110.
        run("join Bob", "join Alice", "economy set 40 Bob", "economy add 2.5 Bob", "as Bob pay 10 Alice");
        assertEquals("Bob has 32.5 coins.", run("economy check Bob"));
        assertEquals("[Alice] You have 110 coins.", run("as Alice balance"));
        assertEquals(32.5, stored(mysql(), "bob"));
        stop();
        // start() without settings leaves in the data folder the config.yml that names MYSQL, so
        // Alice's 110 is found again.
        start();
        assertEquals("Alice has 110 coins.", run("economy check Alice"));
    }

    @Test
    void uuidIdsWorkAtFirstLoginAndForOfflinePlayers() throws Exception {
        start("id-type: UUID");
        run("join Bob", "economy add 1 Bob", "quit Bob");
        String uuid = UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(101, stored(sqlite(), uuid));
        assertNull(stored(sqlite(), "bob"));
        // The server resolves "bob" to the known Bob and his UUID, under which the row lies; the
        // reply echoes the name as typed.
        assertEquals("bob has 101 coins.", run("economy check bob"));
    }

    @Test
    void usernameIdsIgnoreLetterCase() throws Exception {
        start();
        // BOB maps to the id "bob" and reuses the account that holds 101.
        run("join Bob", "economy add 1 Bob", "quit Bob", "join BOB");
        assertEquals("[BOB] You have 101 coins.", run("as BOB balance"));
        assertEquals("bOb has 101 coins.", run("economy check bOb"));
    }

    private Connection mysql() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/mineconomic", "mineconomic", "mineconomic");
    }
}
