/*
 * Handles the /castleguard command (reload, version, whitelist status/toggle/verbose/mode, joincmd
 * toggle) and its tab completion. Each setting change writes the live field on CastleGuard.plugin,
 * so the listeners see it on the next event, and also sets the config value and saves it, so it
 * survives a later reload or restart. A false return lets Bukkit print the command's usage.
 */
package net.pritavio.castleguard.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.pritavio.castleguard.CastleGuard;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public class CastleGuardCommand implements CommandExecutor, TabExecutor {

    public CastleGuardCommand() {}
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players lacking castleguard.admin are refused. The console and other non-player
        // senders pass whatever their permissions are.
        if(!sender.hasPermission("castleguard.admin") && sender instanceof Player) {
            return false;
        }
        if(args.length == 0) {
            return false;
        }
        // Lowercased so that "Reload" and "RELOAD" reach the same case.
        String cmd = args[0].toLowerCase();
        switch(cmd) {
            case("reload"):
                sender.sendMessage("Reloading CastleGuard config.");
                // loadConfig rereads the file and copies it into the fields that the jobs read.
                CastleGuard.plugin.loadConfig();
                return true;
            case("version"):
                sender.sendMessage("CastleGuard version: " + CastleGuard.plugin.getDescription().getVersion());
                return true;
            case("whitelist"):
                return whitelistHandler(sender, command, args);
            case("joincmd"):
                return joinCommandHandler(sender, command, args);
            default:
                return false;
        }
    }

    /**
     * Accepts only exactly two arguments whose second is "toggle" in any case. Anything else
     * returns false, so Bukkit shows the usage.
     */
    private boolean joinCommandHandler(CommandSender sender, Command command, String[] args) {
        if(args.length == 2) {
            if(args[1].equalsIgnoreCase("toggle")) {
                if(CastleGuard.plugin.joinCommandsEnabled) {
                    CastleGuard.plugin.joinCommandsEnabled = false;
                    // The field gives the change to JoinEvent at once, and the saved config keeps
                    // it when loadConfig next rereads the file.
                    CastleGuard.plugin.getConfig().set("join-commands.enabled", false);
                    CastleGuard.plugin.saveConfig();
                    sender.sendMessage("Join commands disabled.");
                    return true;
                }
                else {
                    CastleGuard.plugin.joinCommandsEnabled = true;
                    CastleGuard.plugin.getConfig().set("join-commands.enabled", true);
                    CastleGuard.plugin.saveConfig();
                    sender.sendMessage("Join commands enabled.");
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Suggestions are picked only by argument count and subcommand, not filtered by what has been
     * typed. For example, "/castleguard re" still offers all four words. For whitelist, only the
     * third argument after "mode" lists mode names. Any other position, such as a fourth argument,
     * gets the subcommand list again.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if(args.length == 1) {
            return Arrays.asList("reload", "version", "whitelist", "joincmd");
        }
        else if(args.length > 1) {
            String cmd = args[0].toLowerCase();
            String subCommand = args[1].toLowerCase();
            if (cmd.equalsIgnoreCase("whitelist")) {
                if (args.length == 3 && subCommand.equalsIgnoreCase("mode")) {
                    return CastleGuard.plugin.getModes();

                }
                else {
                    return Arrays.asList("status", "toggle", "verbose", "mode");
                }
            }
            else if(cmd.equalsIgnoreCase("joincmd")) {
                if(args.length == 2) {
                    // joincmd has one suggestion, and only for its second argument.
                    return List.of("toggle");
                }
                else {
                    return new ArrayList<>();
                }
            }

            return new ArrayList<>();
        }
        return new ArrayList<>();
    }

    /**
     * Dispatches "whitelist" subcommands; an unknown one returns false.
     */
    private boolean whitelistHandler(CommandSender sender, Command command, String[] args) {
        // "/castleguard whitelist" alone gets a hint and also returns false, so the usage follows
        // it.
        if(args.length == 1) {
            sender.sendMessage("Did you mean /castleguard whitelist <status|toggle|verbose|mode>?");
            return false;
        }
        // Lowercasing makes the subcommand case-insensitive, unlike the mode name in newMode.
        String whitelistArg = args[1].toLowerCase();
        switch(whitelistArg) {
            case "status":
                return whitelistStatus(sender);
            case "toggle":
                return whitelistToggle(sender);
            case "verbose":
                return verboseToggle(sender);
            case "mode":
                return newMode(sender, args);
        }
        return false;
    }

    private boolean whitelistStatus(CommandSender sender) {
        // Example output: "Whitelist enabled, mode staff, verbose." When verbose is off, the
        // message ends at the mode name with a period.
        sender.sendMessage("Whitelist " + (CastleGuard.plugin.getWhitelistEnabled() ? "enabled" : "disabled")
                + ", mode " + CastleGuard.plugin.getWhitelistMode()
                + (CastleGuard.plugin.getWhitelistVerbose() ? ", verbose." : "."));
        return true;
    }

    /**
     * Flips the flag the same way as the joincmd toggle. LoginEvent reads the field at each login.
     */
    private boolean whitelistToggle(CommandSender sender) {
        if(CastleGuard.plugin.whitelistEnabled) {
            CastleGuard.plugin.whitelistEnabled = false;
            CastleGuard.plugin.getConfig().set("whitelist.enabled", false);
            CastleGuard.plugin.saveConfig();
            sender.sendMessage("Whitelist disabled.");
            return true;
        }
        else {
            CastleGuard.plugin.whitelistEnabled = true;
            CastleGuard.plugin.getConfig().set("whitelist.enabled", true);
            CastleGuard.plugin.saveConfig();
            sender.sendMessage("Whitelist enabled.");
            return true;
        }
    }

    private boolean verboseToggle(CommandSender sender) {
        // LoginEvent reads the field at each refused login, so the change applies at once.
        if(CastleGuard.plugin.whitelistVerbose) {
            CastleGuard.plugin.whitelistVerbose = false;
            CastleGuard.plugin.getConfig().set("whitelist.verbose", false);
            CastleGuard.plugin.saveConfig();
            sender.sendMessage("Whitelist is no longer verbose.");
            return true;
        }
        else {
            CastleGuard.plugin.whitelistVerbose = true;
            CastleGuard.plugin.getConfig().set("whitelist.verbose", true);
            CastleGuard.plugin.saveConfig();
            sender.sendMessage("Whitelist is now verbose.");
            return true;
        }
    }

    /**
     * Needs exactly three arguments, and the name must match a configured mode exactly, since it
     * is not lowercased. With a mode "staff", "mode Staff" is rejected. An unknown name returns
     * true so that only the error message is shown.
     */
    private boolean newMode(CommandSender sender, String[] args) {
        if(args.length == 3) {
            if(CastleGuard.plugin.checkModes(args[2])) {
                CastleGuard.plugin.whitelistMode = args[2];
                CastleGuard.plugin.getConfig().set("whitelist.mode", args[2]);
                CastleGuard.plugin.saveConfig();
                sender.sendMessage("Whitelist mode set to " + args[2]);
                return true;
            }
            else {
                sender.sendMessage("Invalid whitelist mode.");
                return true;
            }
        }
        else {
            sender.sendMessage("Invalid command usage. Usage: /castleguard whitelist mode <mode>");
            return false;
        }
    }
}
