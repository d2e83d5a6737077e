package me.welvivex.mineconomic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class PluginTest extends ServerTest {
    @Test
    void enableWritesDefaultsAndRegistersEconomyAndCommands() throws Exception {
        start();
        for (String file : new String[] {"config.yml", "locale.yml", "economy.db"})
            assertTrue(Files.isRegularFile(dataFolder().resolve(file)), file);
        assertInstanceOf(Mineconomy.class, economy());
        for (String alias : new String[] {"economy", "econ", "mcon", "mineconomy"})
            assertTrue(run(alias).startsWith("Mineconomic commands:\n/economy set <amount> [player] - set a balance"), alias);
        assertEquals("Only players can do this.", run("balance"));
        assertEquals("Only players can do this.", run("pay 1 Bob"));
    }
}
