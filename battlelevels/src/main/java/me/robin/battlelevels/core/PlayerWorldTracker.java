/*
 * Keeps the set of player UUIDs that enter adds and leave removes. isTracked also requires a
 * loaded record in PlayerManager, so a player counts only when both conditions hold.
 */
package me.robin.battlelevels.core;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * The players whose kills count: loaded and in an enabled world.
 */
public class PlayerWorldTracker {

	private final Set<UUID> tracked = ConcurrentHashMap.newKeySet();

	public void enter(Player player) {
		tracked.add(player.getUniqueId());
	}

	public void leave(Player player) {
		tracked.remove(player.getUniqueId());
	}

	public boolean isTracked(Player player) {
		return tracked.contains(player.getUniqueId()) && BattleLevels.getInstance().getPlayerManager().isTracked(player.getUniqueId());
	}

}
