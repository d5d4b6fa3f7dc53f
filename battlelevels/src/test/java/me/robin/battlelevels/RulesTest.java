/*
 * Tests the rules behind the stats: persistence across a restart with lookup by name, top lists
 * that merge stored and loaded players, level changes driven by score and capped at the max level,
 * derived values and ranks, and personal and global boosters.
 */
package me.robin.battlelevels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.robin.battlelevels.api.BattleLevelsAPI;
import me.robin.battlelevels.objects.BattlePlayer;

import org.junit.jupiter.api.Test;

class RulesTest extends ServerTest {

	@Test
	void storedPlayersSurviveARestartAndAreFoundByName() {
		join("Alice", "Bob");
		server.kill("Alice", "Bob");
		record("Alice").setBooster(3);
		// The stop must write Alice's record, booster included, for the next server to read.
		server.stop();

		start();
		// A lowercase name still matches; Alice is offline, so her record comes from players.yml
		// and getPlayer is null.
		BattlePlayer alice = BattleLevelsAPI.findPlayer("alice");
		assertNull(alice.getPlayer());
		assertEquals(1, alice.getKills());
		assertEquals(1, alice.getScore());
		assertEquals(1, alice.getKillstreak());
		assertEquals(1, alice.getTopStreak());
		assertEquals(3, alice.getBooster());
		assertEquals(1, BattleLevelsAPI.findPlayer("Bob").getDeaths());
		assertNull(BattleLevelsAPI.findPlayer("Nobody"));
	}

	@Test
	void topListsAreBestFirstOverStoredAndLoadedPlayers() {
		// Carol exists only in players.yml, under a random UUID, and is never online.
		BattlePlayer stored = new BattlePlayer(UUID.randomUUID(), "Carol");
		stored.setKills(7);
		plugin.getPlayerManager().save(stored);
		join("Alice", "Bob");
		record("Alice").setKills(5);
		record("Bob").setKills(9);
		List<Map.Entry<String, Double>> top = BattleLevelsAPI.getTop("kills", 2);
		// Bob with 9, then stored Carol with 7; the limit of 2 drops loaded Alice with 5.
		assertEquals(List.of(Map.entry("Bob", 9.0), Map.entry("Carol", 7.0)), top);
	}

	@Test
	void levelsFallWithTheScoreAndStopAtTheMaxLevel() {
		BattlePlayer player = new BattlePlayer(UUID.randomUUID(), "Alice");
		player.setLevel(5);
		player.setScore(25);
		// leave steps down from 5 while 25 is below level * 10, stopping at 2 because 25 ≥ 20.
		plugin.getLevelManager().leave(player);
		assertEquals(2, player.getLevel());
		player.setScore(1_000_000);
		plugin.getLevelManager().enter(player, false);
		// 1000000 points would reach level 100000, so 100 here is the max-level cap.
		assertEquals(100, player.getLevel());
	}

	@Test
	void kdrProgressAndRankFollowTheStats() {
		join("Alice");
		BattlePlayer alice = record("Alice");
		alice.setKills(3);
		assertEquals(3, alice.getKdr());
		alice.setDeaths(2);
		assertEquals(1.5, alice.getKdr());
		alice.setLevel(4);
		alice.setScore(45);
		// (45 - 40) * 100 / (50 - 40) = 50.
		assertEquals(50, alice.getProgress());
		assertEquals("Recruit", plugin.getRankManager().getRank(alice));
		alice.setLevel(5);
		assertEquals("Soldier", plugin.getRankManager().getRank(alice));
		alice.setLevel(100);
		assertEquals(100, alice.getProgress());
		assertEquals("Veteran", plugin.getRankManager().getRank(alice));
	}

	@Test
	void boostersMultiplyTheKillScore() {
		join("Alice", "Bob", "Carol");
		record("Alice").setBooster(1);
		server.kill("Alice", "Bob");
		// The personal booster doubles the kill to 2 and spends its only charge.
		assertEquals(2, record("Alice").getScore());
		assertEquals(0, record("Alice").getBooster());
		server.tick(100);
		BattleLevelsAPI.startGlobalBooster(5);
		try {
			server.kill("Alice", "Carol");
			assertEquals(4, record("Alice").getScore());
			// Just started, so the time left rounds up to 5 minutes.
			assertEquals(5, BattleLevelsAPI.getGlobalBoosterInMinutes());
		} finally {
			// The end time is static, so it is reset here to keep the booster out of later tests
			// in the same JVM.
			BattleLevelsAPI.startGlobalBooster(0);
		}
		server.tick(100);
		server.kill("Alice", "Bob");
		// With no booster the kill adds a plain point: 4 + 1 = 5.
		assertEquals(5, record("Alice").getScore());
	}

}
