// Stand-in for the server API's BukkitRunnable: a task run by the stand-in server's scheduler.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

import standin.Scheduler;

public abstract class BukkitRunnable implements Runnable {
    private Scheduler.Task task;

    public void runTaskLater(Plugin plugin, long delayTicks) {
        task = Bukkit.getServer().getScheduler().schedule(plugin, this, delayTicks, 0);
    }

    public void runTaskTimer(Plugin plugin, long delayTicks, long periodTicks) {
        task = Bukkit.getServer().getScheduler().schedule(plugin, this, delayTicks, Math.max(periodTicks, 1));
    }

    public void runTaskAsynchronously(Plugin plugin) {
        // Runs one tick later on the ticking thread; Bukkit uses another thread.
        task = Bukkit.getServer().getScheduler().schedule(plugin, this, 1, 0);
    }

    public void cancel() {
        if (task != null) {
            task.cancel();
        }
    }
}
