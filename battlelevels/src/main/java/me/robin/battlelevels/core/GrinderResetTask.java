/*
 * Runs as a Bukkit task, fetching the player list from the BattleLevels singleton's player manager
 * on each run and calling resetGrinder on every entry.
 */
package me.robin.battlelevels.core;

import me.robin.battlelevels.objects.BattlePlayer;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Resets the grinder state of every loaded player.
 */
class GrinderResetTask extends BukkitRunnable {

	final Battle battle;
	
	GrinderResetTask(Battle battle) {
		this.battle = battle;
	}
	
	public void run() {
		for (BattlePlayer data : BattleLevels.getInstance().getPlayerManager().getPlayers()) {
			data.resetGrinder();
		}
	}
	
}
