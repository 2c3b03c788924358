// Stand-in for the Minecraft server: loads plugins/*.jar, then runs console lines on one server thread
// (a command, "join NAME [PERMISSION...]", "tab LINE", "stop"), logging one line each behind the logger's name.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class StandInServer implements Server, PluginManager, BukkitScheduler {
    private static final Logger LOG = Logger.getLogger("Server");

    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            LOG.info(message);
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };

    public StandInServer() {
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        StandInServer server = new StandInServer();
        File folder = new File("plugins");
        folder.mkdirs();
        for (File jar : folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()), folder);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.run(line);
        }
        server.stop();
    }

    /** Builds and enables the plug-in of the loader's plugin.yml, its data folder in the folder. */
    public void load(ClassLoader loader, File folder) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, description.getName()));
        description.getCommands().forEach((name, keys) ->
                commands.put(name, new PluginCommand(String.valueOf(keys.getOrDefault("usage", "/<command>")))));
        plugins.add(plugin);
        thread.submit(() -> plugin.setEnabled(true)).get();
        LOG.info("Enabled " + description.getName() + " v" + description.getVersion());
    }

    /** Runs one console line on the server thread and waits for it. */
    public void run(String line) throws Exception {
        thread.submit(logged(() -> console(line))).get();
    }

    /** Runs the tasks still scheduled, then disables the plug-ins. */
    public void stop() throws InterruptedException {
        // A scheduled executor still runs its pending delayed tasks after shutdown by default, so
        // join commands scheduled earlier run here; Bukkit instead cancels a plug-in's tasks when
        // it disables the plug-in.
        thread.shutdown();
        thread.awaitTermination(1, TimeUnit.MINUTES);
        plugins.forEach(plugin -> plugin.setEnabled(false));
    }

    private void console(String line) {
        String[] words = line.trim().split(" +");
        if (words[0].equals("join") && words.length > 1) {
            join(new StandInPlayer(words[1], List.of(words).subList(2, words.length)));
        } else if (words[0].equals("tab")) {
            String[] typed = line.stripLeading().substring(3).stripLeading().split(" ", -1);
            PluginCommand command = commands.get(typed[0].toLowerCase());
            List<String> completions = command != null && command.getExecutor() instanceof TabExecutor completer
                    ? completer.onTabComplete(console, command, typed[0], Arrays.copyOfRange(typed, 1, typed.length))
                    : List.of();
            LOG.info(String.valueOf(completions));
        } else if (!line.isBlank()) {
            dispatchCommand(console, line);
        }
    }

    private void join(Player player) {
        PlayerLoginEvent login = new PlayerLoginEvent(player);
        callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            LOG.info(player.getName() + " was kicked (" + login.getResult() + "): " + login.getKickMessage());
            return;
        }
        callEvent(new PlayerJoinEvent(player));
        LOG.info(player.getName() + " joined the game");
    }

    private void callEvent(Object event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    LOG.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }

    private static Runnable logged(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                LOG.log(Level.SEVERE, "Task failed", e);
            }
        };
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // This stub logs the line for every sender, the console included, and the tests match on
        // it; Bukkit logs it only for commands a player types.
        LOG.info(sender.getName() + " issued server command: /" + commandLine);
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        if (command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            return true;
        }
        sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        return false;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // getMethods finds only public handler methods, whereas Bukkit also scans the class's
        // declared non-public methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        thread.schedule(logged(task), delay * 50, TimeUnit.MILLISECONDS);
        return new BukkitTask() {
        };
    }
}
