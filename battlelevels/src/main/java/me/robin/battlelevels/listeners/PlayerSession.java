package me.robin.battlelevels.listeners;

import me.robin.battlelevels.objects.BattlePlayer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

// Loads a joining player's record, then checks the level a second later
class PlayerSession extends BukkitRunnable {
    final String playerName;
    final JoinListener plugin;

    PlayerSession(JoinListener plugin, String playerName) {
        this.plugin = plugin;
        this.playerName = playerName;
    }

    @Override
    public void run() {
        Player player = Bukkit.getPlayer(playerName);
        if (player == null) {
            return;
        }
        BattlePlayer record = JoinListener.get(plugin).getPlayerManager().getOrCreate(player.getUniqueId());
        new DelayedLevelCheck(this, record).runTaskLater(JoinListener.get(plugin), 20);
    }
}
