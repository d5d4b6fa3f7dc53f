/*
 * Keeps the UUIDs of players whose kills are on cooldown. addCooldown marks a player and schedules
 * an ExpireCooldownTask for them, and getCooldowns gives same-package code the set itself.
 */
package me.robin.battlelevels.cooldowns;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import me.robin.battlelevels.core.BattleLevels;

import org.bukkit.entity.Player;

/**
 * The players on a kill cooldown.
 */
public class CooldownManager {

	private final BattleLevels plugin;
	private final Set<UUID> cooldowns = new HashSet<>();

	public CooldownManager(BattleLevels plugin) {
		this.plugin = plugin;
	}

	static Set<UUID> getCooldowns(CooldownManager owner) {
		return owner.cooldowns;
	}

	public void addCooldown(Player player, int seconds) {
		cooldowns.add(player.getUniqueId());
		// Seconds become ticks at 20 per second, e.g. 5 s is 100 ticks; each call schedules
		// another task.
		new ExpireCooldownTask(this, player).runTaskLater(plugin, seconds * 20L);
	}

	public boolean hasCooldown(Player player) {
		return cooldowns.contains(player.getUniqueId());
	}

}
