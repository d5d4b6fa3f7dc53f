/*
 * On each PlayerLevelUpEvent, spawns a firework at the player's location and schedules a
 * FireworkDetonateTask for it one tick later. The constructor registers the listener, so creating
 * the object is all the setup needed.
 */
package me.robin.battlelevels.listeners;

import me.AlteRio.battlelevels.PlayerLevelUpEvent;
import me.robin.battlelevels.core.BattleLevels;

import org.bukkit.Bukkit;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class FireworkSpawner implements Listener {

    private BattleLevels plugin;

    public FireworkSpawner(BattleLevels plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onLevelUp(PlayerLevelUpEvent event) {
        Player player = event.getPlayer();
        Firework firework = player.getWorld().spawn(player.getLocation(), Firework.class);
        // One tick later on the main thread; BattleLevelsTest expects the task's output only after
        // one more tick.
        new FireworkDetonateTask(this, firework).runTaskLater(plugin, 1);
    }

}
