/*
 * In-memory record of one player's stats, keyed by UUID with a fixed name. It also gives derived
 * values: the score multiplier, kill/death ratio, progress to the next level and a text bar. The
 * grinder map counts kills per victim since the last reset, and PlayerManager.save does not store
 * it. The fields are plain and unsynchronized; saveAsync hands the object to an async
 * SavePlayerTask.
 */
package me.robin.battlelevels.objects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.robin.battlelevels.api.BattleLevelsAPI;
import me.robin.battlelevels.core.BattleLevels;
import me.robin.battlelevels.core.LevelManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class BattlePlayer {

	private final UUID uuid;
	private final String name;
	private int level;
	private double score;
	private int kills;
	private int deaths;
	private int killstreak;
	private int topStreak;
	/**
	 * Remaining boosted kills; Battle spends one per scored kill.
	 */
	private int booster;
	// Kills of each victim since the last grinder reset
	private final Map<UUID, Integer> grinder = new HashMap<>();

	public BattlePlayer(UUID uuid, String name) {
		this.uuid = uuid;
		this.name = name;
	}

	public UUID getUUID() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public Player getPlayer() {
		// Null while the player is offline.
		return Bukkit.getPlayer(uuid);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public int getKills() {
		return kills;
	}

	public void setKills(int kills) {
		this.kills = kills;
	}

	public int getDeaths() {
		return deaths;
	}

	public void setDeaths(int deaths) {
		this.deaths = deaths;
	}

	public int getKillstreak() {
		return killstreak;
	}

	public void setKillstreak(int killstreak) {
		this.killstreak = killstreak;
	}

	public int getTopStreak() {
		return topStreak;
	}

	public void setTopStreak(int topStreak) {
		this.topStreak = topStreak;
	}

	public int getBooster() {
		return booster;
	}

	public void setBooster(int booster) {
		this.booster = booster;
	}

	public double getMultiplier() {
		// Either source gives the same booster-multiplier and they do not stack, e.g. with a
		// multiplier of 2 and both active, the result is still 2.
		if (booster > 0 || BattleLevelsAPI.isGlobalBoosterEnabled()) {
			return BattleLevels.getInstance().getSettings().getBoosterMultiplier();
		}
		return 1;
	}

	public double getKdr() {
		// With no deaths the ratio is the kill count itself, e.g. 3 kills and 0 deaths gives 3.0,
		// which avoids dividing by zero; 3 kills and 2 deaths gives 1.5.
		return deaths == 0 ? kills : (double) kills / deaths;
	}

	// Percent of the way from this level's score to the next level's
	public int getProgress() {
		BattleLevels plugin = BattleLevels.getInstance();
		if (level >= plugin.getSettings().getMaxLevel()) {
			return 100;
		}
		LevelManager levels = plugin.getLevelManager();
		double from = levels.getNeededFor(level);
		// With 10 per level, level 4 and score 45 give (45 - 40) * 100 / (50 - 40) = 50; the int
		// cast truncates toward zero.
		return (int) ((score - from) * 100 / (levels.getNeededFor(level + 1) - from));
	}

	public String getBar() {
		// Ten bars, one filled per 10 percent, e.g. 57 gives 5 green and 5 grey.
		int filled = getProgress() / 10;
		return ChatColor.translateAlternateColorCodes('&', "&a" + "|".repeat(filled) + "&7" + "|".repeat(10 - filled));
	}

	// Counts a kill of this victim and returns the kills of it since the last reset
	public int addGrinderKill(UUID victim) {
		// merge starts a new victim at 1 and otherwise adds 1, e.g. the third kill of the same
		// victim returns 3.
		return grinder.merge(victim, 1, Integer::sum);
	}

	public void resetGrinder() {
		grinder.clear();
	}

	public void saveAsync() {
		// PlayerManager.save runs on a scheduler worker thread and is synchronized on the manager.
		new SavePlayerTask(this).runTaskAsynchronously(BattleLevels.getInstance());
	}

}
