/*
 * Base of the other tests: JUnit makes a new instance and temporary folder for each test, start
 * builds a server on that folder, and stop tears it down. The log handler goes on the root logger
 * before the server is built, so start-up lines such as the plug-in's "Loaded ..." lines are
 * caught. The handler comes off only after the server stops. The helpers reach config.yml on disk
 * so that tests can check what was saved and edit it before a reload.
 */
package net.pritavio.castleguard;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

/**
 * Starts the stand-in server in a temporary folder with the plug-in from target/classes, and keeps
 * every line logged, as "[logger] message".
 */
abstract class ServerTest {
    @TempDir
    File folder;
    StandInServer server;
    /**
     * The server thread writes this list through the handler while the test thread reads it, hence
     * a list that allows both at once.
     */
    final List<String> log = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler() {
        public void publish(LogRecord record) {
            log.add("[" + record.getLoggerName() + "] " + record.getMessage());
        }

        public void flush() {
        }

        public void close() {
        }
    };

    @BeforeEach
    void start() throws Exception {
        Logger.getLogger("").addHandler(handler);
        server = new StandInServer();
        // Loading enables the plug-in at once, so every start-up file and log line exists before
        // the test body runs.
        server.load(getClass().getClassLoader(), new File(folder, "plugins"));
    }

    @AfterEach
    void stop() throws Exception {
        // Tests that already stopped the server, as JoinCommandsTest does, come here a second
        // time; the executor is already shut down, and setEnabled(false) does nothing for a
        // plug-in that is already disabled.
        server.stop();
        // Without this, each earlier test's handler would stay on the root logger and keep
        // receiving later tests' lines.
        Logger.getLogger("").removeHandler(handler);
    }

    File configFile() {
        return new File(folder, "plugins/CastleGuard/config.yml");
    }

    YamlConfiguration saved() {
        // Rereads the file on each call, so the result shows what the plug-in last saved, not a
        // cached copy.
        return YamlConfiguration.loadConfiguration(configFile());
    }

    /** Sets paths to values in config.yml on disk, as an admin would, then reloads it. */
    void editConfigAndReload(Object... pathsAndValues) throws Exception {
        YamlConfiguration config = saved();
        // Expects path and value pairs: an odd count throws ArrayIndexOutOfBoundsException at i +
        // 1, and a path that is not a String throws ClassCastException.
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        }
        config.save(configFile());
        // The reload goes through the command, so the plug-in rereads the edited file the way it
        // would when an admin runs it.
        server.run("castleguard reload");
    }
}
