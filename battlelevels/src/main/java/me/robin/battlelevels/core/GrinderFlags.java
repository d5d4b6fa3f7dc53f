/*
 * Typed getters over the plug-in's FileConfiguration. Each call reads its key afresh, so nothing
 * is cached. A missing numeric key gives 0 unless the call passes a default: enabled and
 * killstreaks default to true, and booster-multiplier defaults to 1.
 */
package me.robin.battlelevels.core;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * The settings read from config.yml.
 */
public class GrinderFlags {

	private final FileConfiguration config;

	public GrinderFlags(FileConfiguration config) {
		this.config = config;
	}

	public boolean isEnabled() {
		return config.getBoolean("enabled", true);
	}

	public boolean isKillstreakEnabled() {
		return config.getBoolean("killstreaks", true);
	}

	public List<String> getWorlds() {
		return config.getStringList("worlds");
	}

	public double getKillScore() {
		// Base score per scored kill; when the key is missing it is 0 and kills earn nothing.
		return config.getDouble("kill-score");
	}

	public double getScorePerLevel() {
		// Level n needs n times this value in LevelManager.getNeededFor.
		return config.getDouble("score-per-level");
	}

	public int getMaxLevel() {
		// The cap for LevelManager.enter, and the level at which BattlePlayer.getProgress reports
		// 100.
		return config.getInt("max-level");
	}

	public int getKillCooldown() {
		return config.getInt("kill-cooldown");
	}

	public int getGrinderLimit() {
		// Scored kills allowed per victim between resets; with 0 no kill ever scores, because the
		// first kill already counts as 1.
		return config.getInt("grinder-limit");
	}

	public int getGrinderReset() {
		// Minutes between grinder resets; Battle turns this into the timer period.
		return config.getInt("grinder-reset");
	}

	public double getBoosterMultiplier() {
		return config.getDouble("booster-multiplier", 1);
	}

	public double getMythicScore(String type) {
		// The type is appended as given, so a type that contains '.' reads a nested key.
		return config.getDouble("mythicmobs." + type);
	}

	public double getBonusPerLevel() {
		return config.getDouble("bonus-per-level");
	}

	public double getMaxBonus() {
		return config.getDouble("max-bonus");
	}

	public double getRewardPerLevel() {
		return config.getDouble("reward-per-level");
	}

	public double getMaxReward() {
		return config.getDouble("max-reward");
	}

	public String getPlayerNotFoundMessage() {
		// Turns & colour codes into section-sign codes; a missing key gives an empty string.
		return ChatColor.translateAlternateColorCodes('&', config.getString("player-not-found", ""));
	}

	public String getOfflineValue() {
		return config.getString("offline-value", "");
	}

}
