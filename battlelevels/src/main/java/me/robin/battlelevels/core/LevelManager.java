package me.robin.battlelevels.core;

import me.AlteRio.battlelevels.PlayerLevelUpEvent;
import me.robin.battlelevels.objects.BattlePlayer;

import org.bukkit.Bukkit;

public class LevelManager {

	private final BattleLevels plugin;

	public LevelManager(BattleLevels plugin) {
		this.plugin = plugin;
	}

	public double getNeededFor(int level) {
		return level * plugin.getSettings().getScorePerLevel();
	}

	// Raises the level while the score reaches the next one
	public void enter(BattlePlayer player, boolean announce) {
		int from = player.getLevel();
		int level = from;
		while (level < plugin.getSettings().getMaxLevel() && player.getScore() >= getNeededFor(level + 1)) {
			level++;
		}
		player.setLevel(level);
		if (level > from && announce) {
			Bukkit.getPluginManager().callEvent(new PlayerLevelUpEvent(player.getPlayer(), player, from, level));
		}
	}

	// Lowers the level while the score is below the current level's
	public void leave(BattlePlayer player) {
		int level = player.getLevel();
		while (level > 0 && player.getScore() < getNeededFor(level)) {
			level--;
		}
		player.setLevel(level);
	}

}
