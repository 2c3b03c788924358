/*
 * Drives the castleguard command from the console and from players, with a fresh server for each
 * test. It then checks the plug-in's static fields, the config.yml that saved() rereads from disk,
 * and the logged replies. The toggle and status tests rely on the bundled file starting with the
 * whitelist off, mode staff, verbose off and join commands off, because one run of each toggle
 * must turn its setting on.
 */
package net.pritavio.castleguard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import standin.StandInPlayer;

class CommandTest extends ServerTest {
    @Test
    void reloadAppliesTheEditedFile() throws Exception {
        // The empty list must replace the two join commands that start-up loads from the bundled
        // file (StartTest checks "Loaded 2 join commands"), so this shows that reload rereads
        // lists and not only flags.
        editConfigAndReload("whitelist.enabled", true, "whitelist.mode", "testers", "join-commands.commands", List.of());
        assertTrue(CastleGuard.plugin.whitelistEnabled);
        assertEquals("testers", CastleGuard.plugin.whitelistMode);
        assertEquals(List.of(), CastleGuard.plugin.joinCommandList);
    }

    @Test
    void versionIsThePomVersion() throws Exception {
        // The expected line takes the version system property; if the test run does not set it,
        // string concatenation ends the line in "null" and the check fails.
        server.run("castleguard version");
        assertTrue(log.contains("[Server] CastleGuard version: " + System.getProperty("version")));
    }

    @ParameterizedTest
    @CsvSource({
        "whitelist toggle, whitelist.enabled, Whitelist enabled., Whitelist disabled.",
        "whitelist verbose, whitelist.verbose, Whitelist is now verbose., Whitelist is no longer verbose.",
        "joincmd toggle, join-commands.enabled, Join commands enabled., Join commands disabled."})
    void togglesFlipTheSettingSayItAndSaveIt(String command, String path, String on, String off) throws Exception {
        server.run("castleguard " + command);
        // saved() rereads config.yml on each call, so these checks prove that the command wrote
        // the file and not only the field; true after the first run means the setting starts
        // false.
        assertTrue(saved().getBoolean(path));
        server.run("castleguard " + command);
        assertFalse(saved().getBoolean(path));
        assertTrue(log.containsAll(List.of("[Server] " + on, "[Server] " + off)));
    }

    @Test
    void modeSetsAConfiguredNameOnly() throws Exception {
        server.run("castleguard whitelist mode testers");
        // "nobody" names no configured mode, so the refusal must keep "testers" from the line
        // before, both in memory and on disk.
        server.run("castleguard whitelist mode nobody");
        assertTrue(log.contains("[Server] Invalid whitelist mode."));
        assertEquals("testers", CastleGuard.plugin.whitelistMode);
        assertEquals("testers", saved().getString("whitelist.mode"));
        // Called directly rather than through server.run so that the false result, after which the
        // server sends the command's usage, can be asserted.
        assertFalse(server.dispatchCommand(server.getConsoleSender(), "castleguard whitelist mode"));
        assertTrue(log.contains("[Server] Invalid command usage. Usage: /castleguard whitelist mode <mode>"));
    }

    @Test
    void statusTellsStateModeAndVerbose() throws Exception {
        // The first status comes before any toggle, so it shows the defaults: off, mode staff, and
        // no ", verbose" suffix.
        server.run("castleguard whitelist status");
        server.run("castleguard whitelist toggle");
        server.run("castleguard whitelist verbose");
        server.run("castleguard whitelist status");
        assertTrue(log.contains("[Server] Whitelist disabled, mode staff."));
        assertTrue(log.contains("[Server] Whitelist enabled, mode staff, verbose."));
    }

    @Test
    void tabCompletesSubcommandsModesAndToggle() throws Exception {
        // Each line ends in a space, so the word being typed is empty: "castleguard whitelist "
        // splits with limit -1 into castleguard, whitelist and "", and the executor gets the args
        // whitelist and "".
        for (String line : List.of("castleguard ", "castleguard whitelist ", "castleguard whitelist mode ", "castleguard joincmd ")) {
            server.run("tab " + line);
        }
        // Each tab line logs exactly one line of completions, so the last four log lines are the
        // four answers in order.
        assertEquals(List.of("[Server] [reload, version, whitelist, joincmd]", "[Server] [status, toggle, verbose, mode]",
                "[Server] [staff, testers]", "[Server] [toggle]"), log.subList(log.size() - 4, log.size()));
    }

    @Test
    void noArgumentUnknownSubcommandAndPlayerWithoutAdminGetTheUsage() {
        String usage = "/castleguard <reload|version|whitelist|joincmd>";
        // No subcommand, an unknown subcommand and a player without castleguard.admin each give
        // false and the same usage; Bob's copy is logged under "[Bob]" because a player's messages
        // go to a logger of its name.
        assertFalse(server.dispatchCommand(server.getConsoleSender(), "castleguard"));
        assertFalse(server.dispatchCommand(server.getConsoleSender(), "castleguard nothing"));
        assertFalse(server.dispatchCommand(new StandInPlayer("Bob", List.of()), "castleguard version"));
        assertEquals(List.of("[Server] " + usage, "[Server] " + usage, "[Bob] " + usage),
                log.stream().filter(line -> line.endsWith(usage)).toList());
        // With castleguard.admin the same command succeeds, so the refusal above comes from the
        // missing permission and not from being a player.
        assertTrue(server.dispatchCommand(new StandInPlayer("Ann", List.of("castleguard.admin")), "castleguard version"));
    }
}
