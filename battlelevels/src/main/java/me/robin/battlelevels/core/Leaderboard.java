/*
 * Fixed top-ten lists, one for each stat, each passing its type key to BattleLevelsAPI.getTop.
 * Every call rereads and sorts all stored and loaded records, and nothing is cached between calls.
 */
package me.robin.battlelevels.core;

import java.util.List;
import java.util.Map;

import me.robin.battlelevels.api.BattleLevelsAPI;

/**
 * The ten best players of each stat.
 */
public class Leaderboard {

	public List<Map.Entry<String, Double>> topKills() {
		return BattleLevelsAPI.getTop("kills", 10);
	}

	public List<Map.Entry<String, Double>> topDeaths() {
		return BattleLevelsAPI.getTop("deaths", 10);
	}

	public List<Map.Entry<String, Double>> topKillstreaks() {
		return BattleLevelsAPI.getTop("killstreak", 10);
	}

	public List<Map.Entry<String, Double>> topLevels() {
		return BattleLevelsAPI.getTop("level", 10);
	}

	public List<Map.Entry<String, Double>> topScores() {
		return BattleLevelsAPI.getTop("score", 10);
	}

	public List<Map.Entry<String, Double>> topTopKillstreaks() {
		// topstreak is the best streak ever reached, unlike killstreak, which resets to 0 on
		// death.
		return BattleLevelsAPI.getTop("topstreak", 10);
	}

}
