// Stand-in for the Floodgate plug-in's API: a Bedrock player connected through Floodgate.
package org.geysermc.floodgate.api.player;

public interface FloodgatePlayer {
}
