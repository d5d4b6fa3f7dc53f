/*
 * Runnable that clears a single player's cooldown by removing their UUID from the owning
 * CooldownManager's cooldown map when the scheduler runs it.
 */
package me.robin.battlelevels.cooldowns;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class ExpireCooldownTask extends BukkitRunnable {

	final Player player;
	final CooldownManager owner;

	ExpireCooldownTask(CooldownManager owner, Player player) {
		this.owner = owner;
		this.player = player;
	}

	@Override
	public void run() {
		CooldownManager.getCooldowns(owner).remove(player.getUniqueId());
	}

}
