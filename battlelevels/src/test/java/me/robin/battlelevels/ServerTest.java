/*
 * Base class for the plug-in tests. Before each test it starts a new Server over a JUnit temp
 * folder, with server output captured into a byte buffer, and loads BattleLevels through the test
 * class loader. Helpers join players, read the captured output and fetch a loaded player's record.
 */
package me.robin.battlelevels;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import me.robin.battlelevels.core.BattleLevels;
import me.robin.battlelevels.objects.BattlePlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

// Runs the plug-in from the build's classes in the stand-in server
abstract class ServerTest {

	@TempDir
	File dir;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	BattleLevels plugin;

	@BeforeEach
	void start() {
		// Autoflush is on, so output() sees each println at once.
		server = new Server(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
		plugin = (BattleLevels) server.load(getClass().getClassLoader());
	}

	String output() {
		return out.toString(StandardCharsets.UTF_8);
	}

	// Joins the players and runs the delayed join check
	void join(String... names) {
		for (String name : names) {
			server.join(name, "world");
		}
		// 22 ticks cover the async session and its 20-tick DelayedLevelCheck.
		server.tick(22);
	}

	BattlePlayer record(String name) {
		// Throws if no player with that name is online, and gives null for an online player whose
		// record is not loaded.
		return plugin.getPlayerManager().getPlayer(server.getPlayer(name).getUniqueId());
	}

}
