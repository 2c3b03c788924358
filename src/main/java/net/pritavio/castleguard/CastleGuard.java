/*
 * Runs the plugin's lifecycle and holds its settings in public fields that the other classes read
 * and change through the static plugin reference. On enable it writes the default config if
 * needed, starts bStats metrics, copies config.yml into the fields, publishes itself, and only
 * then registers the login and join listeners and the command executor. loadConfig can run again
 * at any time to refresh the fields from disk. The mode lists are config map entries looked up by
 * their "name" key.
 */
package net.pritavio.castleguard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.pritavio.castleguard.commands.CastleGuardCommand;
import net.pritavio.castleguard.events.JoinEvent;
import net.pritavio.castleguard.events.LoginEvent;
import net.pritavio.castleguard.utils.Bedrock;

import org.bstats.bukkit.Metrics;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class CastleGuard extends JavaPlugin implements Listener {

    /**
     * Set during onEnable and read by the command executor and both listeners. It stays null until
     * that point.
     */
    public static CastleGuard plugin;

    public String whitelistMode;
    /**
     * Each map is one config entry. checkModes and getModes read its "name" key, and LoginEvent
     * also reads "permission" and "message".
     */
    public List<Map<?, ?>> whitelistModes;

    public boolean whitelistEnabled;
    public boolean whitelistVerbose;
    public boolean joinCommandsEnabled;
    public boolean joinPrefixEnabled;
    public String joinPrefixString;
    /**
     * Each entry is read by JoinEvent through its "command" string and its "as_player" boolean
     * keys.
     */
    public List<Map<?, ?>> joinCommandList;
    public boolean joinCommandBedrockOnly;
    public boolean joinCommandBedrock;

    /**
     * Filled from join-commands.bedrock-only. JoinEvent checks it before the prefix setting, so
     * when it is true the prefix is ignored.
     */
    public boolean bedrockOnly;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when no file exists yet, so an edited file is kept.
        saveDefaultConfig();
        int pluginId = 21228;
        // Starts bStats reporting under the plugin's bStats id.
        new Metrics(this, pluginId);
        // Runs before any listener is registered, so the fields are already filled when the first
        // login or join arrives.
        loadConfig();
        // Must be assigned before Bedrock is built and the listeners run: they reach the plugin
        // only through this field.
        plugin = this;
        new Bedrock();
        getServer().getPluginManager().registerEvents(new LoginEvent(), this);
        getServer().getPluginManager().registerEvents(new JoinEvent(), this);
        getCommand("castleguard").setExecutor(new CastleGuardCommand());
    }

    @Override
    public void onDisable() {
    }

    /**
     * Rereads config.yml and copies its values into the fields; onEnable and the reload command
     * call this.
     */
    public void loadConfig() {
        // The handle is taken after reloadConfig swaps in the new configuration object, so every
        // read sees the file as it is now.
        super.reloadConfig();
        FileConfiguration config = this.getConfig();
        this.whitelistEnabled = config.getBoolean("whitelist.enabled");
        this.whitelistMode = config.getString("whitelist.mode");
        this.whitelistModes = config.getMapList("whitelist.modes");
        this.whitelistVerbose = getConfig().getBoolean("whitelist.verbose");
        this.joinCommandsEnabled = getConfig().getBoolean("join-commands.enabled");
        this.joinCommandList = getConfig().getMapList("join-commands.commands");
        this.joinPrefixEnabled = getConfig().getBoolean("join-commands.prefix.enable");
        this.joinPrefixString = getConfig().getString("join-commands.prefix.prefix");
        this.bedrockOnly = getConfig().getBoolean("join-commands.bedrock-only");
        // The two counts are used only in the log lines at the end.
        int numberOfJoinCommands = this.joinCommandList.size();
        int numberOfWhitelistModes = this.whitelistModes.size();
        if(this.whitelistEnabled) {
            getLogger().info("The whitelist is enabled");
        }
        if(this.joinCommandsEnabled) {

            if(this.joinPrefixEnabled) {
                getLogger().info("Join commands are enabled with a prefix");
            } else {
                getLogger().info("Join commands are enabled with no prefix");
            }
        }
        getLogger().info("Loaded " + numberOfWhitelistModes + " whitelist modes");
        getLogger().info("Loaded " + numberOfJoinCommands + " join commands");
    }

    public String getWhitelistMode() {
        return this.whitelistMode;
    }

    public boolean getWhitelistEnabled() {
        return this.whitelistEnabled;
    }

    public boolean getWhitelistVerbose() {
        return this.whitelistVerbose;
    }

    /**
     * Scans the modes in config order and uses equals, so the match is exact and case-sensitive: a
     * mode "staff" does not match "Staff". The command handler calls this before it changes the
     * mode.
     */
    public boolean checkModes(String modeName) {
        for (Map<?, ?> mode : this.whitelistModes) {
            String name = (String) mode.get("name");
            if (name.equals(modeName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list of mode names in config order, which is used for tab completion.
     */
    public List<String> getModes() {
        List<String> modeNames = new ArrayList<>();
        for (Map<?, ?> mode : this.whitelistModes) {
            String modeName = (String) mode.get("name");
            modeNames.add(modeName);
        }
        return modeNames;
    }
}
