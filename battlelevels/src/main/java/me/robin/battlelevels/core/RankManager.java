/*
 * Maps a player's level to a rank name taken from the ranks section of config.yml, whose keys are
 * level thresholds.
 */
package me.robin.battlelevels.core;

import org.bukkit.configuration.ConfigurationSection;

import me.robin.battlelevels.objects.BattlePlayer;

public class RankManager {

	private final BattleLevels plugin;

	public RankManager(BattleLevels plugin) {
		this.plugin = plugin;
	}

	// The rank under the highest level key not above the player's level
	public String getRank(BattlePlayer player) {
		ConfigurationSection ranks = plugin.getConfig().getConfigurationSection("ranks");
		String rank = "";
		int best = -1;
		if (ranks == null) {
			// With no ranks section, and likewise when the level is below every key, the result is
			// an empty string.
			return rank;
		}
		for (String key : ranks.getKeys(false)) {
			// Integer.parseInt throws NumberFormatException on any key that is not a whole number.
			int level = Integer.parseInt(key);
			// Keys come in no set order, so best keeps the highest match, e.g. with keys 1, 5 and
			// 100 a level-4 player gets the value at 1.
			if (level <= player.getLevel() && level > best) {
				best = level;
				rank = ranks.getString(key);
			}
		}
		return rank;
	}

}
