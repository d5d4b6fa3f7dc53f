/*
 * Async step of the join flow started by JoinListener: it looks the player up by name and loads or
 * creates their record through PlayerManager.getOrCreate, then schedules a DelayedLevelCheck for
 * that record.
 */
package me.robin.battlelevels.listeners;

import me.robin.battlelevels.objects.BattlePlayer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

// Loads a joining player's record, then checks the level a second later
class PlayerSession extends BukkitRunnable {
    final String playerName;
    final JoinListener listener;

    PlayerSession(JoinListener listener, String playerName) {
        this.listener = listener;
        this.playerName = playerName;
    }

    @Override
    public void run() {
        // Looked up when the task runs; a player who quit in the meantime gives null, and nothing
        // is loaded.
        Player player = Bukkit.getPlayer(playerName);
        if (player == null) {
            return;
        }
        BattlePlayer record = JoinListener.get(listener).getPlayerManager().getOrCreate(player.getUniqueId());
        // 20 ticks at 20 per second is one second; ServerTest.join ticks 22 so that this has run.
        new DelayedLevelCheck(this, record).runTaskLater(JoinListener.get(listener), 20);
    }
}
