/*
 * Runs configured commands when a player joins, if join commands are enabled. It first decides
 * whether the player qualifies: only Floodgate players when bedrock-only is on, otherwise only
 * names that start with the prefix when the prefix is on, and otherwise everyone. Each command
 * gets its placeholders filled in and is scheduled a few ticks later, either as the player or from
 * the console.
 */
package net.pritavio.castleguard.events;

import java.util.Map;

import net.pritavio.castleguard.CastleGuard;
import net.pritavio.castleguard.utils.Logging;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.geysermc.floodgate.api.FloodgateApi;
import org.geysermc.floodgate.api.player.FloodgatePlayer;

public class JoinEvent implements Listener {
    private Logging log;

    public JoinEvent() {
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Made fresh on every join. It must be set before isBedrockPlayer runs, because that
        // method logs through it.
        log = new Logging();
        if (CastleGuard.plugin.joinCommandsEnabled) {
            if(CastleGuard.plugin.bedrockOnly) {
                if(isBedrockPlayer(event.getPlayer())) {
                    playerJoinCommands(event);
                }
            }
            else if(CastleGuard.plugin.joinPrefixEnabled) {
                String playername = event.getPlayer().getName();
                int prefixLen = CastleGuard.plugin.joinPrefixString.length();
                // The length check keeps substring from throwing. A name shorter than the prefix
                // never qualifies. With the prefix "." the name ".Steve" qualifies and "Steve"
                // does not, and the comparison is case-sensitive.
                if(prefixLen <= playername.length()) {
                    String namePrefix = playername.substring(0, prefixLen);
                    if(namePrefix.equals(CastleGuard.plugin.joinPrefixString)) {
                        playerJoinCommands(event);
                    }
                }
            }
            else {
                playerJoinCommands(event);
            }
        }
    }

    public void playerJoinCommands(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        String playerName = player.getName();
        String playerDisplay = player.getDisplayName();
        // Commands are scheduled in list order. "%player%" cannot match inside "%player_display%",
        // because "_" follows "player" there, so the order of the two replacements does not
        // matter. For example, "give %player% bread" becomes "give Steve bread".
        for (Map<?, ?> joinCommand : CastleGuard.plugin.joinCommandList) {
            String command = (String) joinCommand.get("command");
            boolean asPlayer = (boolean) joinCommand.get("as_player");
            command = command.replace("%player%", playerName);
            command = command.replace("%player_display%", playerDisplay);
            // A command sent as the player runs with that player's permissions. It is delayed 15
            // ticks against the console's 10, so console commands from the same join run first.
            if (asPlayer) {
                // The anonymous runnable can only capture an effectively final local, hence the
                // copy.
                String finalCommand = command;
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        player.performCommand(finalCommand);
                    }
                }.runTaskLater(CastleGuard.plugin, 15L); // delay the command execution by 15 ticks
            } else {
                String consoleCommand = command;
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        CastleGuard.plugin.getServer().dispatchCommand(Bukkit.getConsoleSender(), consoleCommand);
                    }
                }.runTaskLater(CastleGuard.plugin, 10L); // delay the command execution by 10 ticks (half a second)
            }
        }
    }

    /**
     * Looks the player up in Floodgate by UUID, and a non-null result means a Bedrock player. When
     * the Floodgate classes are absent, the NoClassDefFoundError is caught and the player counts
     * as not Bedrock.
     */
    public boolean isBedrockPlayer(Player player) {
        try
        {
            FloodgateApi api = FloodgateApi.getInstance();
            FloodgatePlayer bedrockPlayer = api.getPlayer(player.getUniqueId());
            if (bedrockPlayer != null) {
                log.sendDebug("Bedrock player");
                return true;
            } else {
                log.sendDebug("Not using bedrock");
                return false;
            }
        }catch (java.lang.NoClassDefFoundError e)
        {
            return false;
        }
    }
}
