/*
 * End-to-end tests of the plug-in run inside the server that ServerTest starts: start-up, a
 * level-up with its firework, the grinder limit and its reset, the kill cooldown, loading a stored
 * record on join, disabled worlds, and two text helpers. The timings follow the test config as
 * these assertions imply: 1 point per kill, 10 points per level, a cooldown cleared by 100 ticks,
 * a grinder limit of 3, and a reset on 1200-tick boundaries.
 */
package me.robin.battlelevels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.AlteRio.battlelevels.PlayerLevelUpEvent;
import me.robin.battlelevels.core.BattleLevels;
import me.robin.battlelevels.objects.BattlePlayer;
import me.robin.battlelevels.text.CharSequenceCopier;
import me.robin.battlelevels.text.CharSequenceJoiner;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class BattleLevelsTest extends ServerTest {

	/**
	 * Collects every PlayerLevelUpEvent fired after it is registered.
	 */
	public static class LevelUps implements Listener {
		final List<PlayerLevelUpEvent> events = new ArrayList<>();

		@EventHandler
		public void onLevelUp(PlayerLevelUpEvent event) {
			events.add(event);
		}
	}

	LevelUps listenLevelUps() {
		LevelUps levelUps = new LevelUps();
		Bukkit.getPluginManager().registerEvents(levelUps, plugin);
		return levelUps;
	}

	@Test
	void startEnablesEverythingBeforeTheHiddenStringParts() {
		assertSame(plugin, BattleLevels.getInstance());
		assertNotNull(plugin.getPlayerWorldTracker());
		assertTrue(new File(plugin.getDataFolder(), "config.yml").isFile());
		// The captured start-up output must contain an ExceptionInInitializerError, even though
		// the checks above show that enabling got as far as the world tracker.
		assertTrue(output().contains("ExceptionInInitializerError"), output());
	}

	@Test
	void tenRewardedKillsLevelUpWithAFirework() {
		LevelUps levelUps = listenLevelUps();
		join("Alice", "Bob", "Carol", "Dave", "Eve");
		String[] victims = {"Bob", "Carol", "Dave", "Eve"};
		// Victims are taken in turn, so over ten kills they are hit 3, 3, 2 and 2 times, within
		// the grinder limit; 101 ticks before each kill clears the cooldown, and ten points reach
		// level 1.
		for (int i = 0; i < 10; i++) {
			server.tick(101);
			server.kill("Alice", victims[i % victims.length]);
		}
		assertEquals(1, levelUps.events.size());
		PlayerLevelUpEvent event = levelUps.events.get(0);
		assertSame(server.getPlayer("Alice"), event.getPlayer());
		assertSame(record("Alice"), event.getBattlePlayer());
		assertEquals(0, event.getLevelFrom());
		assertEquals(1, event.getLevelTo());
		assertFalse(output().contains("Firework went off"));
		// The firework task runs one tick after the level-up.
		server.tick(1);
		assertTrue(output().contains("Firework went off"), output());
	}

	@Test
	void killsPastTheGrinderLimitEarnUntilTheReset() {
		join("Alice", "Bob");
		// The fourth kill of Bob passes the limit of 3, so the score stops at 3 while kills reach
		// 4.
		for (int i = 0; i < 4; i++) {
			server.kill("Alice", "Bob");
			server.tick(101);
		}
		assertEquals(3, record("Alice").getScore());
		assertEquals(4, record("Alice").getKills());
		// Ticks to the next multiple of 1200, where the reset timer runs, e.g. at tick 426 it
		// ticks 774.
		server.tick(1200 - server.getCurrentTick() % 1200);
		server.kill("Alice", "Bob");
		assertEquals(4, record("Alice").getScore());
	}

	@Test
	void killDuringTheCooldownEarnsNothing() {
		join("Alice", "Bob", "Carol");
		server.kill("Alice", "Bob");
		// This kill falls within the first kill's cooldown, so it adds no point, although Carol's
		// death still counts.
		server.kill("Alice", "Carol");
		assertEquals(1, record("Alice").getScore());
		// 100 ticks, or 5 seconds, is enough here for the cooldown to end.
		server.tick(100);
		server.kill("Alice", "Carol");
		assertEquals(2, record("Alice").getScore());
	}

	@Test
	void joinLoadsTheStoredRecordAndSetsItsLevelWithoutAnEvent() {
		// Alice's record is saved before the tick inside join("Bob") runs her session, so the
		// session loads the stored 25 points.
		BattlePlayer stored = new BattlePlayer(server.join("Alice", "world").getUniqueId(), "Alice");
		stored.setScore(25);
		plugin.getPlayerManager().save(stored);
		LevelUps levelUps = listenLevelUps();
		join("Bob");
		// 25 points at 10 per level gives level 2 (20 ≤ 25 < 30), set without a
		// PlayerLevelUpEvent.
		assertEquals(2, record("Alice").getLevel());
		assertTrue(levelUps.events.isEmpty());
		server.kill("Alice", "Bob");
		// 25 + 1 from one scored kill.
		assertEquals(26, record("Alice").getScore());
	}

	@Test
	void killsInADisabledWorldCountForNothing() {
		join("Alice", "Bob");
		// world_nether is not an enabled world, so Bob is untracked and neither player's stats
		// change.
		server.changeWorld("Bob", "world_nether");
		server.kill("Alice", "Bob");
		assertEquals(0, record("Alice").getKills());
		assertEquals(0, record("Bob").getDeaths());
		server.changeWorld("Bob", "world");
		server.kill("Alice", "Bob");
		assertEquals(1, record("Alice").getKills());
		assertEquals(1, record("Bob").getDeaths());
	}

	@Test
	void textHelpersGiveTheirDigits() {
		// Asserts the fixed digit strings that the two helpers build.
		assertEquals("107889", new CharSequenceCopier().buildString().toString());
		assertEquals("685975660", new CharSequenceJoiner().buildString().toString());
	}

}
