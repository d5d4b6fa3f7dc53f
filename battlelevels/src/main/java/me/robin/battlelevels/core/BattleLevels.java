/*
 * Main plug-in class and shared hub. onEnable stores the one instance, writes the default config,
 * then builds the settings, managers and listeners that other classes reach through getInstance
 * and the getters. Order matters: settings must exist before Battle, whose constructor reads
 * grinder-reset. The PlaceholderAPI and MythicMobs hooks are added only when those plug-ins are
 * present. onDisable writes every loaded player to players.yml.
 */
package me.robin.battlelevels.core;

import me.robin.battlelevels.hooks.BattleLevelsPlaceholder;
import me.robin.battlelevels.listeners.FireworkSpawner;
import me.robin.battlelevels.listeners.JoinListener;
import me.robin.battlelevels.listeners.PlayerQuitListener;
import me.robin.battlelevels.listeners.WorldChangeListener;
import me.robin.battlelevels.mythic.MythicMobResolver;
import me.robin.battlelevels.objects.BattlePlayer;
import me.robin.battlelevels.placeholders.PlaceholderListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BattleLevels extends JavaPlugin {

	public static int counter;
	public static int flowCounter;
	public static int guardCounter;
	public static int guardFlag;

	private static BattleLevels instance;

	private GrinderFlags settings;
	private PlayerManager playerManager;
	private LevelManager levelManager;
	private RankManager rankManager;
	private Leaderboard leaderboard;
	private Messages messages;
	private PlayerWorldTracker playerWorldTracker;

	public static BattleLevels getInstance() {
		return instance;
	}

	@Override
	public void onEnable() {
		// Set before anything else, so every later getInstance call during and after enabling sees
		// this plug-in.
		instance = this;
		// Writes config.yml to the data folder if it is missing, so the getConfig call below has
		// the bundled values.
		saveDefaultConfig();
		// GrinderFlags keeps this FileConfiguration and reads each key on every call instead of
		// caching it.
		settings = new GrinderFlags(getConfig());
		playerManager = new PlayerManager(this);
		levelManager = new LevelManager(this);
		rankManager = new RankManager(this);
		leaderboard = new Leaderboard();
		messages = new Messages(this);
		playerWorldTracker = new PlayerWorldTracker();
		// Battle registers itself and starts the grinder reset timer; the reference is kept only
		// so the MythicMobs resolver can be attached below.
		Battle battle = new Battle(this);
		// These constructors register their own listeners, so no reference needs to be kept.
		new JoinListener(this);
		new WorldChangeListener();
		new FireworkSpawner(this);

		new PlayerQuitListener(this);
		new PlaceholderListener(this);
		if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
			new BattleLevelsPlaceholder(this).hook();
		}
		if (Bukkit.getPluginManager().getPlugin("MythicMobs") != null) {
			// Without MythicMobs the resolver stays null, and onEntityDeath then ignores every
			// non-player kill.
			battle.setMythicMobResolver(new MythicMobResolver());
		}
	}

	@Override
	public void onDisable() {
		// Runs on the calling thread, and each save rewrites players.yml, so n loaded players cost
		// n file writes.
		for (BattlePlayer player : playerManager.getPlayers()) {
			playerManager.save(player);
		}
	}

	public boolean isWorldEnabled(String world) {
		// An exact, case-sensitive match; without a worlds list, getStringList gives an empty list
		// and no world is enabled.
		return settings.getWorlds().contains(world);
	}

	public GrinderFlags getSettings() {
		return settings;
	}

	public PlayerManager getPlayerManager() {
		return playerManager;
	}

	public LevelManager getLevelManager() {
		return levelManager;
	}

	public RankManager getRankManager() {
		return rankManager;
	}

	public Leaderboard getLeaderboard() {
		return leaderboard;
	}

	public Messages getMessages() {
		return messages;
	}

	public PlayerWorldTracker getPlayerWorldTracker() {
		return playerWorldTracker;
	}

}
