/*
 * Holds one public static boolean flag, counterEnabled, shared by every caller.
 */
package me.AlteRio.battlelevels;

public class LevelAPI {

	public static boolean counterEnabled;

}
