/*
 * Listens for deaths and turns qualifying kills into stat and score changes. A player kill between
 * two tracked players always updates deaths, kills and streaks. It adds score only when the killer
 * is within the per-victim grinder limit and off cooldown; a scored kill then spends one booster
 * charge, starts the cooldown and lets LevelManager.enter raise the level. A non-player kill
 * scores only when a MythicMobResolver is set and names a type. The constructor starts a repeating
 * GrinderResetTask every grinder-reset minutes.
 */
package me.robin.battlelevels.core;

import me.robin.battlelevels.cooldowns.CooldownManager;
import me.robin.battlelevels.mythic.MythicMobResolver;
import me.robin.battlelevels.objects.BattlePlayer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Turns kills into stats.
 */
public class Battle implements Listener {

	private final BattleLevels plugin;
	private final CooldownManager cooldownManager;
	private MythicMobResolver mythicMobResolver;

	public Battle(BattleLevels plugin) {
		this.plugin = plugin;
		this.cooldownManager = new CooldownManager(plugin);
		// Converts minutes to ticks, e.g. 1 minute is 1 * 60 * 20 = 1200 ticks, used as both the
		// first delay and the period.
		long period = plugin.getSettings().getGrinderReset() * 60 * 20L;
		new GrinderResetTask(this).runTaskTimer(plugin, period, period);
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	public void setMythicMobResolver(MythicMobResolver mythicMobResolver) {
		this.mythicMobResolver = mythicMobResolver;
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		Player victim = event.getEntity();
		Player killer = victim.getKiller();
		PlayerWorldTracker tracker = plugin.getPlayerWorldTracker();
		// Both players must be tracked, which also means both are loaded, so the getPlayer calls
		// below return records.
		if (killer == null || !plugin.getSettings().isEnabled() || !tracker.isTracked(killer) || !tracker.isTracked(victim)) {
			return;
		}
		BattlePlayer dead = plugin.getPlayerManager().getPlayer(victim.getUniqueId());
		dead.setDeaths(dead.getDeaths() + 1);
		// Any counted death resets the victim's streak, even when the killer earns no score below.
		dead.setKillstreak(0);

		BattlePlayer data = plugin.getPlayerManager().getPlayer(killer.getUniqueId());
		data.setKills(data.getKills() + 1);
		if (plugin.getSettings().isKillstreakEnabled()) {
			data.setKillstreak(data.getKillstreak() + 1);
			data.setTopStreak(Math.max(data.getTopStreak(), data.getKillstreak()));
		}
		// addGrinderKill counts this kill before the test, so with a grinder-limit of 3 the fourth
		// kill of one victim returns 4 and scores nothing, although kills and streak above still
		// rise; a kill during a cooldown also scores nothing and starts no new cooldown.
		if (data.addGrinderKill(victim.getUniqueId()) > plugin.getSettings().getGrinderLimit() || cooldownManager.hasCooldown(killer)) {
			return;
		}
		// The multiplier is read before the booster charge is spent below, so the last charge
		// still boosts this kill, e.g. kill-score 1 with multiplier 2 adds 2.
		data.setScore(data.getScore() + plugin.getSettings().getKillScore() * data.getMultiplier());
		if (data.getBooster() > 0) {
			data.setBooster(data.getBooster() - 1);
		}
		cooldownManager.addCooldown(killer, plugin.getSettings().getKillCooldown());
		// Passing true means a level gain fires PlayerLevelUpEvent.
		plugin.getLevelManager().enter(data, true);
	}

	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {
		Player killer = event.getEntity().getKiller();
		// Player deaths belong to onPlayerDeath; here only the killer has to be tracked.
		if (event.getEntity() instanceof Player || killer == null || mythicMobResolver == null || !plugin.getPlayerWorldTracker().isTracked(killer)) {
			return;
		}
		String type = mythicMobResolver.getMythicMobType(event.getEntity());
		if (type == null) {
			return;
		}
		BattlePlayer data = plugin.getPlayerManager().getPlayer(killer.getUniqueId());
		// The score comes from mythicmobs.<type> and is 0 for a type with no entry; no multiplier,
		// cooldown or grinder limit applies.
		data.setScore(data.getScore() + plugin.getSettings().getMythicScore(type));
		plugin.getLevelManager().enter(data, true);
	}

}
