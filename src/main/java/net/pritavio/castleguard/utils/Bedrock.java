/*
 * Checks whether the Floodgate API is on the classpath and whether a given player is known to it,
 * logging the result once at construction. A missing Floodgate is caught as NoClassDefFoundError,
 * so construction and lookups return normally without it. Both paths read settings from the static
 * CastleGuard.plugin, which must be set first.
 */
package net.pritavio.castleguard.utils;

import net.pritavio.castleguard.CastleGuard;

import org.bukkit.entity.Player;
import org.geysermc.floodgate.api.FloodgateApi;
import org.geysermc.floodgate.api.player.FloodgatePlayer;

public class Bedrock {

    FloodgateApi api = null;
    boolean floodgate;
    Logging log = new Logging();

    // try and get floodgate instance
    public Bedrock() {
        try {
            api = FloodgateApi.getInstance();
            floodgate = true;
            log.sendInfo("Bedrock Support Enabled via Bedrock");

        } catch (NoClassDefFoundError e) {
            floodgate = false;
            // The missing-Floodgate case is only a warning when bedrockOnly is configured.
            if (CastleGuard.plugin.bedrockOnly) {
                log.sendWarn("Bedrock support is required, but Bedrock seems to be missing.");
            } else {
                log.sendInfo("Bedrock support wasn't enabled");
            }
        }
    }

    public boolean isBedrockPlayer(Player player) {

        // With both join-command Bedrock settings off, this returns false even for real Bedrock
        // players, skipping the lookup.
        if (!CastleGuard.plugin.joinCommandBedrock && !CastleGuard.plugin.joinCommandBedrockOnly) {
            return false;
        }

        try {
            // This local lookup shadows the field and runs on each call.
            FloodgateApi api = FloodgateApi.getInstance();

            FloodgatePlayer bedrockPlayer = api.getPlayer(player.getUniqueId());

            // Null means Floodgate has no player for this UUID.
            if (bedrockPlayer == null) {
                return false;
            } else {
                return true;
            }
        } catch (NoClassDefFoundError e) {
            return false;
        }
    }

}
