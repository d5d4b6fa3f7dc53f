/*
 * Runs a delayed level pass for a player: if they are still online by name, it enters and then
 * leaves the level manager, and adds them to the world tracker only when the plugin and their
 * current world are enabled.
 */
package me.robin.battlelevels.listeners;

import me.robin.battlelevels.objects.BattlePlayer;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

class DelayedLevelCheck extends BukkitRunnable {
    final BattlePlayer player;
    final PlayerSession session;

    DelayedLevelCheck(PlayerSession session, BattlePlayer player) {
        this.session = session;
        this.player = player;
    }

    @Override
    public void run() {
        // The player may have gone offline before the task ran.
        if (Bukkit.getPlayer(session.playerName) == null) {
            return;
        }
        JoinListener.get(session.listener).getLevelManager().enter(player, false);
        JoinListener.get(session.listener).getLevelManager().leave(player);
        // The level manager pass above runs even when the plugin is disabled.
        if (!JoinListener.get(this.session.listener).getSettings().isEnabled()) {
            return;
        }
        if (!JoinListener.get(this.session.listener).isWorldEnabled(player.getPlayer().getWorld().getName())) return;
        JoinListener.get(this.session.listener).getPlayerWorldTracker().enter(player.getPlayer());
    }
}
