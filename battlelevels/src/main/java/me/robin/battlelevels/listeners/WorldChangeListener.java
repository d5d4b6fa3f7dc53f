/*
 * Keeps the world tracker in step with world changes: when the plugin is enabled, a player moving
 * into an enabled world is entered, and one moving into any other world is removed.
 */
package me.robin.battlelevels.listeners;

import me.robin.battlelevels.core.BattleLevels;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

public class WorldChangeListener implements Listener {

    public WorldChangeListener() {
        Bukkit.getPluginManager().registerEvents(this, BattleLevels.getInstance());
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent event) {
        // When the plugin is disabled, tracker membership is left as it was.
        if (!BattleLevels.getInstance().getSettings().isEnabled()) return;
        if (!BattleLevels.getInstance().isWorldEnabled(event.getPlayer().getWorld().getName())) {
            BattleLevels.getInstance().getPlayerWorldTracker().leave(event.getPlayer());
            return;
        }
        BattleLevels.getInstance().getPlayerWorldTracker().enter(event.getPlayer());
    }

}
