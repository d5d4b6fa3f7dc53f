/*
 * Scheduled task that detonates one held firework when it runs, so the explosion happens on
 * whatever tick the task was scheduled for.
 */
package me.robin.battlelevels.listeners;

import org.bukkit.entity.Firework;
import org.bukkit.scheduler.BukkitRunnable;

class FireworkDetonateTask extends BukkitRunnable {
    final Firework firework;
    final FireworkSpawner spawner;

    FireworkDetonateTask(FireworkSpawner spawner, Firework firework) {
        this.spawner = spawner;
        this.firework = firework;
    }

    public void run() {
        this.firework.detonate();
    }
}
