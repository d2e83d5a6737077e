/*
 * Base for the integration tests: each test gets an empty plugins folder, a console captured in
 * memory, and helpers for the economy service and the database. start() optionally rewrites
 * config.yml, then makes a server and loads PlaceholderAPI before the plug-in. stop() disables
 * plug-ins after every test. Restarts inside a test reuse the folder, so data carries over.
 */
package me.welvivex.mineconomic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the stand-in server in-process with PlaceholderAPI's stand-in and the plug-in, both loaded
 * from their plugin.yml, as a server owner starts them.
 */
abstract class ServerTest {
    @TempDir
    File plugins;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    Server server;

    /** Starts the server; each "key: value" replaces that top-level line of the default config.yml. */
    void start(String... settings) throws Exception {
        if (settings.length > 0) {
            String config = Files.readString(Path.of("src/main/resources/config.yml"));
            for (String setting : settings)
                config = config.replaceFirst("(?m)^" + setting.split(":")[0] + ":.*$", setting);
            Files.createDirectories(dataFolder());
            // Written before the server starts, so the file is in place when the plug-in enables.
            Files.writeString(dataFolder().resolve("config.yml"), config);
        }
        server = new Server(plugins, new PrintStream(output, true));
        // The PlaceholderAPI jar is located from its class's code source.
        server.getPluginManager().loadPlugin(new File(PlaceholderAPI.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        server.getPluginManager().loadPlugin(new File("target/classes"));
    }

    @AfterEach
    void stop() {
        server.getPluginManager().disablePlugins();
    }

    /** Runs console lines and answers what the server printed. */
    String run(String... lines) {
        // Clearing first means the answer holds only the output of these lines.
        output.reset();
        for (String line : lines)
            server.console(line);
        return output.toString().strip();
    }

    Economy economy() {
        return server.getServicesManager().load(Economy.class);
    }

    Path dataFolder() {
        return plugins.toPath().resolve("MineconomicSystem");
    }

    /** The balance that the database holds for the account id, null for none. */
    static Double stored(Connection connection, String id) throws SQLException {
        // try (connection; ...) also closes the passed connection, so each call needs a fresh one,
        // as stored(sqlite(), id) gives.
        try (connection; PreparedStatement statement = connection.prepareStatement("SELECT balance FROM economy WHERE id = ?")) {
            statement.setString(1, id);
            ResultSet row = statement.executeQuery();
            return row.next() ? row.getDouble(1) : null;
        }
    }

    Connection sqlite() throws SQLException {
        return DriverManager.getConnection("jdbc:sqlite:" + dataFolder().resolve("economy.db"));
    }
}
