// Stand-in for the Bukkit API: a command of a plugin.yml, run by the executor that the plug-in sets;
// its usage is sent when the executor returns false.
package org.bukkit.command;

public final class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public String getUsage() {
        return usage;
    }

    /**
     * This is null until set, unlike Bukkit, where it starts as the owning plug-in.
     */
    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
