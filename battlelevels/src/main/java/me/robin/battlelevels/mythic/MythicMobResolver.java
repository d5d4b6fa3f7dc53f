/*
 * Looks up the MythicMobs plugin by a name decoded once in the static initializer and keeps its
 * BukkitAPIHelper. getMythicMobType then uses that helper to report a living entity's internal mob
 * type. The constructor casts and dereferences the lookup result directly, so the plugin must
 * already be loaded.
 */
package me.robin.battlelevels.mythic;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.api.bukkit.BukkitAPIHelper;

import me.robin.battlelevels.core.BattleLevels;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;

public class MythicMobResolver {

	private static final String mythicPluginName;
	public BukkitAPIHelper helper;
	/**
	 * Shared by all instances and raised by one for each construction made while
	 * BattleLevels.counter is nonzero.
	 */
	public static int loadCount = 0;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		// XOR-decode the stored name, one character at a time
		do {
			chars[i] ^= xorKey(i);
			i++;
		} while (i < chars.length);
		mythicPluginName = new String(chars).intern();
	}

	/**
	 * The key repeats every seven characters, chosen by the index modulo 7.
	 */
	private static int xorKey(int index) {
		switch (index % 7) {
		case 0:
			return 162;
		case 1:
			return 202;
		case 2:
			return 9;
		case 3:
			return 111;
		case 4:
			return 22;
		case 5:
			return 53;
		default:
			return 244;
		}
	}

	public MythicMobResolver() {
		helper = ((MythicMobs) Bukkit.getPluginManager().getPlugin(mythicPluginName)).getAPIHelper();
		if (BattleLevels.counter != 0) {
			loadCount++;
		}
	}

	public String getMythicMobType(LivingEntity entity) {
		// A nonzero loadCount skips the isMythicMob check; otherwise a non-mythic entity gets
		// null.
		if (loadCount != 0 || helper.isMythicMob(entity)) {
			return helper.getMythicMobInstance(entity).getType().getInternalName();
		}
		return null;
	}

}
