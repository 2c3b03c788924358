/*
 * Enforces the whitelist at login. When it is enabled, the listener finds the configured mode
 * whose name equals the current mode and refuses any player who has neither that mode's permission
 * nor castleguard.admin, using the mode's message. If no mode has the current name, no one is
 * refused.
 */
package net.pritavio.castleguard.events;

import java.util.Map;

import net.pritavio.castleguard.CastleGuard;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class LoginEvent implements Listener {

    @EventHandler
    public void onPlayerLogin(PlayerLoginEvent event) {
        Player player = event.getPlayer();
        if (CastleGuard.plugin.whitelistEnabled) {
            // An allowed player ends the scan. A refused player keeps scanning, which only matters
            // when two modes share a name.
            for (Map<?, ?> mode : CastleGuard.plugin.whitelistModes) {
                String name = (String) mode.get("name");
                String permission = (String) mode.get("permission");
                String message = (String) mode.get("message");
                if (CastleGuard.plugin.whitelistMode.equals(name)) {
                    if (player.hasPermission(permission) || player.hasPermission("castleguard.admin")) {
                        break;
                    } else {
                        disconnectPlayer(player, message, event);
                    }
                }
            }
        }
    }

    private void disconnectPlayer(Player player, String message, PlayerLoginEvent event) {
        // disallow already sets both the result and the kick message. The setResult call that
        // follows sets the same result again.
        event.disallow(PlayerLoginEvent.Result.KICK_WHITELIST, message);
        event.setResult(PlayerLoginEvent.Result.KICK_WHITELIST);
        if (CastleGuard.plugin.getWhitelistVerbose()) {
            CastleGuard.plugin.getLogger().info(player.getName() + " attempt to join but wasn't allowed to due to the whitelist being on.");
        }
    }
}
