/*
 * Static entry points for other code: player lookup by name, top lists per stat, the score needed
 * for the next level, and a server-wide score booster. Lookups and top lists run over
 * PlayerManager.getRecords, which merges loaded players with stored ones. Level thresholds come
 * from LevelManager.getNeededFor. The booster is one shared end time in milliseconds, which
 * BattlePlayer.getMultiplier checks through isGlobalBoosterEnabled.
 */
package me.robin.battlelevels.api;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

import me.robin.battlelevels.core.BattleLevels;
import me.robin.battlelevels.objects.BattlePlayer;

public class BattleLevelsAPI {

	/**
	 * Epoch milliseconds at which the global booster stops; it is 0 until the first start, so the
	 * booster begins switched off.
	 */
	private static long globalBoosterEnd;

	// A loaded player by name, else a stored one; null if none
	public static BattlePlayer findPlayer(String name) {
		for (BattlePlayer player : BattleLevels.getInstance().getPlayerManager().getRecords()) {
			// The match ignores case, so "alice" finds Alice; for a loaded player, getRecords
			// already gives the live record in place of the stored copy.
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	// The best players of one stat, best first, over stored and loaded players
	public static List<Map.Entry<String, Double>> getTop(String type, int amount) {
		// An unknown type throws IllegalArgumentException before any record is read.
		ToDoubleFunction<BattlePlayer> stat = switch (type) {
			case "kills" -> BattlePlayer::getKills;
			case "deaths" -> BattlePlayer::getDeaths;
			case "killstreak" -> BattlePlayer::getKillstreak;
			case "level" -> BattlePlayer::getLevel;
			case "score" -> BattlePlayer::getScore;
			case "topstreak" -> BattlePlayer::getTopStreak;
			default -> throw new IllegalArgumentException("Unknown top list " + type);
		};
		// Each call rereads every stored record that is not loaded, then sorts them all; equal
		// values keep no defined order because the records come from a HashMap, and a negative
		// amount makes Stream.limit throw.
		return BattleLevels.getInstance().getPlayerManager().getRecords().stream()
				.sorted(Comparator.comparingDouble(stat).reversed())
				.limit(amount)
				.map(player -> Map.entry(player.getName(), stat.applyAsDouble(player)))
				.collect(Collectors.toList());
	}

	public static double getNeededForNext(UUID uuid) {
		BattleLevels plugin = BattleLevels.getInstance();
		// The next level's score total, e.g. level 3 with score-per-level 10 gives 4 * 10 = 40;
		// the uuid must be loaded, or getPlayer returns null and this throws NullPointerException.
		return plugin.getLevelManager().getNeededFor(plugin.getPlayerManager().getPlayer(uuid).getLevel() + 1);
	}

	public static double getNeededForNextRemaining(UUID uuid) {
		// This is negative once the score passes the next threshold, e.g. at the max level, where
		// enter stops raising the level.
		return getNeededForNext(uuid) - BattleLevels.getInstance().getPlayerManager().getPlayer(uuid).getScore();
	}

	public static boolean isGlobalBoosterEnabled() {
		return System.currentTimeMillis() < globalBoosterEnd;
	}

	// Minutes left, counting a started minute
	public static int getGlobalBoosterInMinutes() {
		long left = globalBoosterEnd - System.currentTimeMillis();
		// Rounds up, e.g. 61000 ms left gives (61000 + 59999) / 60000 = 2.
		return left <= 0 ? 0 : (int) ((left + 59999) / 60000);
	}

	public static void startGlobalBooster(int minutes) {
		// Replaces any running booster instead of extending it; 0 minutes ends it at once, and the
		// long literal keeps minutes * 60000 from overflowing int.
		globalBoosterEnd = System.currentTimeMillis() + minutes * 60000L;
	}

}
