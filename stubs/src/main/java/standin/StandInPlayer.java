// Stand-in for the server's players: one that joined at the stand-in server's console, with the
// permissions it was given. Messages to it are logged under its name.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class StandInPlayer implements Player {
    private final String name;
    private final Collection<String> permissions;
    private final UUID uuid;

    public StandInPlayer(String name, Collection<String> permissions) {
        this.name = name;
        this.permissions = permissions;
        // Floodgate's names for Bedrock players start with "." and its UUIDs have zero high bits.
        this.uuid = name.startsWith(".") ? new UUID(0, name.hashCode())
                : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public boolean hasPermission(String permission) {
        // Only given names count; Bukkit also grants by plugin.yml defaults and op.
        return permissions.contains(permission);
    }

    public void sendMessage(String message) {
        Logger.getLogger(name).info(message);
    }

    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatchCommand(this, command);
    }
}
