/*
 * On join, hands the player's name to a PlayerSession that runs on an async scheduler thread. get
 * gives that same-package class the plug-in.
 */
package me.robin.battlelevels.listeners;

import me.robin.battlelevels.core.BattleLevels;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

    private BattleLevels plugin;

    public JoinListener(BattleLevels plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    static BattleLevels get(JoinListener listener) {
        return listener.plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Passes the name rather than the Player, so the task looks the player up again and skips
        // anyone who has already left.
        new PlayerSession(this, event.getPlayer().getName()).runTaskAsynchronously(plugin);
    }

}
