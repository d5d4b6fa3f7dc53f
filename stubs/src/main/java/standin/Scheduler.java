// Stand-in server's scheduler: runs tasks on ticks, in the order they were scheduled.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class Scheduler {
    private final Logger logger;
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public Scheduler(Logger logger) {
        this.logger = logger;
    }

    public long getCurrentTick() {
        return currentTick;
    }

    /** Runs the task at current tick + max(delay, 1), then every period ticks when period > 0. */
    public Task schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        // This stub never checks whether the plugin is enabled; Bukkit's scheduler throws
        // IllegalPluginAccessException for a disabled plugin.
        Task task = new Task(plugin, runnable, currentTick + Math.max(delay, 1), period);
        tasks.add(task);
        return task;
    }

    public void cancelTasks(Plugin plugin) {
        for (Task task : tasks) {
            if (task.plugin == plugin) {
                task.cancel();
            }
        }
    }

    /**
     * Time moves only when tick is called, and every task runs on the calling thread; Bukkit's
     * scheduler advances on its own and also offers asynchronous tasks.
     */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            List<Task> due = new ArrayList<>();
            for (Task task : tasks) {
                if (!task.cancelled && task.nextTick <= currentTick) {
                    due.add(task);
                }
            }
            for (Task task : due) {
                if (task.cancelled) {
                    continue;
                }
                try {
                    task.runnable.run();
                } catch (Throwable t) {
                    logger.log(Level.SEVERE, "Task of " + task.plugin.getName() + " threw an exception", t);
                }
                if (task.period > 0) {
                    task.nextTick += task.period;
                } else {
                    task.cancelled = true;
                }
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }

    public static final class Task {
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long nextTick;
        private boolean cancelled;

        private Task(Plugin plugin, Runnable runnable, long nextTick, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
