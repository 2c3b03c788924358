// Stand-in for the Floodgate plug-in's API (not served by any registry here): Floodgate gives Bedrock
// players UUIDs whose most significant 64 bits are zero, and only those are its players.
package org.geysermc.floodgate.api;

import java.util.UUID;

import org.geysermc.floodgate.api.player.FloodgatePlayer;

public interface FloodgateApi {
    static FloodgateApi getInstance() {
        // Any UUID with zero high bits gives a player here, connected or not.
        return uuid -> uuid.getMostSignificantBits() == 0 ? new FloodgatePlayer() {} : null;
    }

    /** The Floodgate player with this UUID, or null for a player who did not join through Floodgate. */
    FloodgatePlayer getPlayer(UUID uuid);
}
