// Stand-in for the Bukkit API: runs tasks on the server thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task on the server thread after the delay, in ticks of 50 ms. */
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
}
