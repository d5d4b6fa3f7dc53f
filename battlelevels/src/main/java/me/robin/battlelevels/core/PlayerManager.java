/*
 * Holds the loaded players in a concurrent map keyed by UUID and mirrors them into players.yml,
 * with one section per UUID that holds the name and stats. getOrCreate loads a record on first
 * use, from the file or as a new one. save writes one record and then the whole file. getRecords
 * merges loaded records with every stored one without loading them. The methods that touch the
 * YAML store are synchronized, since save is also called from async tasks.
 */
package me.robin.battlelevels.core;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import me.robin.battlelevels.objects.BattlePlayer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The loaded players and their store, players.yml: one record a UUID.
 */
public class PlayerManager {

	private final BattleLevels plugin;
	private final File file;
	private final YamlConfiguration store;
	/**
	 * Concurrent, because getOrCreate runs from an async join task while event handlers read on
	 * the main thread.
	 */
	private final Map<UUID, BattlePlayer> players = new ConcurrentHashMap<>();

	public PlayerManager(BattleLevels plugin) {
		this.plugin = plugin;
		this.file = new File(plugin.getDataFolder(), "players.yml");
		// A missing players.yml loads as an empty store; the file is only written by the first
		// save.
		this.store = YamlConfiguration.loadConfiguration(file);
	}

	public Collection<BattlePlayer> getPlayers() {
		// A live view of the map values, not a copy.
		return players.values();
	}

	public BattlePlayer getPlayer(UUID uuid) {
		// Returns null for a UUID that is not loaded.
		return players.get(uuid);
	}

	public boolean isTracked(UUID uuid) {
		return players.containsKey(uuid);
	}

	public BattlePlayer getOrCreate(UUID uuid) {
		// computeIfAbsent loads each UUID at most once, even with concurrent callers.
		return players.computeIfAbsent(uuid, id -> {
			BattlePlayer stored = read(id);
			// A stored record keeps its saved name; a new one takes the online player's name, so
			// the player must be online, or Bukkit.getPlayer gives null and this throws.
			return stored != null ? stored : new BattlePlayer(id, Bukkit.getPlayer(id).getName());
		});
	}

	public void remove(UUID uuid) {
		// Drops the loaded record without saving it.
		players.remove(uuid);
	}

	// Every player, stored or loaded; a loaded record stands for its stored one
	public synchronized Collection<BattlePlayer> getRecords() {
		// Copies the loaded map so merging leaves it untouched; a loaded UUID skips its stored
		// section, so its live stats win.
		Map<UUID, BattlePlayer> records = new HashMap<>(players);
		for (String key : store.getKeys(false)) {
			// UUID.fromString throws on any top-level key that is not a UUID; stored-only records
			// are new objects on each call, so changes made to them are not kept unless saved.
			records.computeIfAbsent(UUID.fromString(key), this::read);
		}
		return records.values();
	}

	private synchronized BattlePlayer read(UUID uuid) {
		ConfigurationSection section = store.getConfigurationSection(uuid.toString());
		if (section == null) {
			return null;
		}
		// Missing numeric fields read as 0, and a missing name reads as null.
		BattlePlayer player = new BattlePlayer(uuid, section.getString("name"));
		player.setLevel(section.getInt("level"));
		player.setScore(section.getDouble("score"));
		player.setKills(section.getInt("kills"));
		player.setDeaths(section.getInt("deaths"));
		player.setKillstreak(section.getInt("killstreak"));
		player.setTopStreak(section.getInt("topstreak"));
		player.setBooster(section.getInt("booster"));
		return player;
	}

	public synchronized void save(BattlePlayer player) {
		String key = player.getUUID().toString();
		store.set(key + ".name", player.getName());
		store.set(key + ".level", player.getLevel());
		store.set(key + ".score", player.getScore());
		store.set(key + ".kills", player.getKills());
		store.set(key + ".deaths", player.getDeaths());
		store.set(key + ".killstreak", player.getKillstreak());
		store.set(key + ".topstreak", player.getTopStreak());
		store.set(key + ".booster", player.getBooster());
		try {
			// Writes the whole file on every call; if the write fails it is logged, and the
			// in-memory store still holds the new values.
			store.save(file);
		} catch (IOException e) {
			plugin.getLogger().log(Level.SEVERE, "Could not save " + player.getName() + " to " + file, e);
		}
	}

}
