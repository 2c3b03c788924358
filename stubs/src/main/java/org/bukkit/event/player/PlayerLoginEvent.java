// Stand-in for the Bukkit API: a player logs in; a listener may refuse the login with a message.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
    private Result result = Result.ALLOWED;
    private String message = "";

    public PlayerLoginEvent(Player player) {
        super(player);
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getKickMessage() {
        return message;
    }

    public void disallow(Result result, String message) {
        this.result = result;
        this.message = message;
    }

    /**
     * Bukkit also has KICK_FULL, KICK_BANNED and KICK_OTHER.
     */
    public enum Result {
        ALLOWED,
        KICK_WHITELIST
    }
}
