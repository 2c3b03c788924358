/*
 * Checks the join commands by joining players through the console, then stopping the server so
 * that delayed tasks run, then matching the logged "issued server command" lines for /say and /me.
 * commandsOf gives the expected pair for one player, in order: a /say sent from the console, then
 * a /me sent as the player.
 */
package net.pritavio.castleguard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class JoinCommandsTest extends ServerTest {
    /** The join commands that ran once the players joined and the server stopped. */
    List<String> ran(String... players) throws Exception {
        for (String player : players) {
            server.run("join " + player);
        }
        // stop lets the scheduled tasks that are still pending run before it returns, so every
        // delayed join command is in the log by the time of the filter below.
        server.stop();
        // Only /say and /me lines are kept, which drops the "castleguard joincmd toggle" line that
        // run also logs as issued by CONSOLE.
        return log.stream().filter(line -> line.matches(".* issued server command: /(say|me) .*")).toList();
    }

    static List<String> commandsOf(String player) {
        return List.of("[Server] CONSOLE issued server command: /say Welcome " + player,
                "[Server] " + player + " issued server command: /me joined as " + player);
    }

    @Test
    void commandsRunLaterFromTheConsoleThenAsThePlayerOnlyWhenOn() throws Exception {
        // Ann joins while join commands are still off, so none of her commands may appear.
        server.run("join Ann");
        server.run("castleguard joincmd toggle");
        long start = System.nanoTime();
        assertEquals(commandsOf("Bob"), ran("Bob"));
        // 750 ms is 15 ticks of 50 ms, so the commands must be scheduled at least 15 ticks after
        // the join.
        assertTrue(System.nanoTime() - start >= 750_000_000L);
    }

    @Test
    void prefixLimitsCommandsToNamesThatStartWithIt() throws Exception {
        editConfigAndReload("join-commands.enabled", true, "join-commands.prefix.enable", true, "join-commands.prefix.prefix", "mc_");
        // Bob lacks the prefix and "m" is shorter than "mc_", so only mc_Ann gets commands; the
        // next check shows that the short name threw nothing in a join handler, which would have
        // logged "Could not pass".
        assertEquals(commandsOf("mc_Ann"), ran("mc_Ann", "Bob", "m"));
        assertFalse(log.toString().contains("Could not pass"));
    }

    @Test
    void bedrockOnlyLimitsCommandsToFloodgatePlayersWhateverThePrefix() throws Exception {
        editConfigAndReload("join-commands.enabled", true, "join-commands.bedrock-only", true,
                "join-commands.prefix.enable", true, "join-commands.prefix.prefix", "mc_");
        // ".Ann" gets a UUID with zero high bits, so it counts as a Floodgate player although it
        // lacks the prefix; mc_Bob has the prefix but no such UUID and gets nothing.
        assertEquals(commandsOf(".Ann"), ran(".Ann", "mc_Bob"));
    }
}
