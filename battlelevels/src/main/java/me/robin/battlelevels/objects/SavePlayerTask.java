/*
 * Scheduler task that, when run, writes one BattlePlayer to players.yml through
 * PlayerManager.save; BattlePlayer.saveAsync starts it off the main thread.
 */
package me.robin.battlelevels.objects;

import me.robin.battlelevels.core.BattleLevels;

import org.bukkit.scheduler.BukkitRunnable;

class SavePlayerTask extends BukkitRunnable {

	final BattlePlayer player;

	SavePlayerTask(BattlePlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		BattleLevels.getInstance().getPlayerManager().save(player);
	}

}
