/*
 * Checks what enabling the plug-in leaves in a fresh folder: config.yml and bStats' config.yml are
 * written, the whitelist modes and join commands are counted from the bundled file, Bedrock
 * support is logged, and the castleguard command is bound to CastleGuardCommand.
 */
package net.pritavio.castleguard;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import net.pritavio.castleguard.commands.CastleGuardCommand;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {
    @Test
    void startWritesTheConfigLogsWhatItLoadedAndRegistersTheCommand() {
        assertTrue(configFile().isFile());
        assertTrue(new File(folder, "plugins/bStats/config.yml").isFile());
        assertTrue(log.contains("[CastleGuard] Loaded 2 whitelist modes"));
        assertTrue(log.contains("[CastleGuard] Loaded 2 join commands"));
        assertTrue(log.contains("[CastleGuard] Bedrock Support Enabled via Bedrock"));
        // getExecutor stays null until the plug-in sets an executor, so this fails if the command
        // is never bound.
        assertInstanceOf(CastleGuardCommand.class, server.getPluginCommand("castleguard").getExecutor());
    }
}
