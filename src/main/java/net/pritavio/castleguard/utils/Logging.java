/*
 * Wraps the plugin's logger. Debug messages go out at info level with a "DEBUG: " prefix, and only
 * while whitelistVerbose is true.
 */
package net.pritavio.castleguard.utils;

import net.pritavio.castleguard.CastleGuard;

public class Logging {

    public final void sendDebug(String message) {

        if (CastleGuard.plugin.whitelistVerbose) {
            CastleGuard.plugin.getLogger().info("DEBUG: " + message);
        }

    }

    public void sendInfo(String message) {

        CastleGuard.plugin.getLogger().info(message);

    }

    public void sendWarn(String message) {

        CastleGuard.plugin.getLogger().warning(message);

    }

}
