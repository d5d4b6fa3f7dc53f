/*
 * Bukkit event that carries a player, their BattlePlayer record and the levels before and after a
 * level change, which listeners read through getters. Each construction raises the shared
 * BattleLevels.counter while LevelAPI.counterEnabled is set, so the counter tracks events created
 * rather than events dispatched.
 */
package me.AlteRio.battlelevels;

import me.robin.battlelevels.core.BattleLevels;
import me.robin.battlelevels.objects.BattlePlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerLevelUpEvent extends Event {
	
	/**
	 * Bukkit finds listeners through the static getHandlerList, so getHandlers must return this
	 * same shared instance for dispatch to reach them.
	 */
	private static final HandlerList handlerList = new HandlerList();
	private Player player;
	private BattlePlayer battlePlayer;
	private int levelFrom;
	private int levelTo;
	
	public PlayerLevelUpEvent(Player player, BattlePlayer battlePlayer, int levelFrom, int levelTo) {
		this.player = player;
		this.battlePlayer = battlePlayer;
		this.levelFrom = levelFrom;
		this.levelTo = levelTo;
		if (LevelAPI.counterEnabled) {
			BattleLevels.counter++;
		}
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public BattlePlayer getBattlePlayer() {
		return battlePlayer;
	}
	
	public int getLevelTo() {
		return levelTo;
	}
	
	public int getLevelFrom() {
		return levelFrom;
	}

	public HandlerList getHandlers() {
		return handlerList;
	}
	
	public static HandlerList getHandlerList() {
		return handlerList;
	}

}
