/*
 * Joins players in order while the whitelist is switched on and then made verbose, and checks who
 * got in, the kick message and which refusals the plug-in logged. With mode staff, Ann gets in
 * before the whitelist is on and Bob, with no permissions, is kicked. Cid, with the staff mode
 * permission, and Dan, with castleguard.admin, get in. Eve, with only the testers permission, is
 * refused once verbose is on.
 */
package net.pritavio.castleguard;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class LoginTest extends ServerTest {
    @Test
    void whitelistLetsInOnlyTheModePermissionOrAdminAndLogsRefusalsWhenVerbose() throws Exception {
        for (String line : List.of("join Ann", "castleguard whitelist toggle", "join Bob", "join Cid castleguard.mode.staff",
                "join Dan castleguard.admin", "castleguard whitelist verbose", "join Eve castleguard.mode.testers")) {
            server.run(line);
        }
        assertTrue(log.containsAll(List.of("[Server] Ann joined the game",
                "[Server] Bob was kicked (KICK_WHITELIST): The server is open to staff only.",
                "[Server] Cid joined the game", "[Server] Dan joined the game",
                "[CastleGuard] Eve attempt to join but wasn't allowed to due to the whitelist being on.")));
        // Bob was refused before verbose was turned on, so the plug-in must not have logged him.
        assertFalse(log.stream().anyMatch(line -> line.startsWith("[CastleGuard] Bob")));
    }
}
