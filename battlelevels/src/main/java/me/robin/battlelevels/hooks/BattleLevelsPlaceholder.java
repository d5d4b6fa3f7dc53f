/*
 * Serves per-player battle statistics to PlaceholderAPI by extending EZPlaceholderHook:
 * onPlaceholderRequest looks up the requester's BattlePlayer, maps the placeholder id to one of
 * fifteen values and returns it as text. Every literal it compares ids against, the hook
 * identifier and the number pattern come from decodeString. decodeString turns an entry of the
 * strings table, filled by the static block, into text and memoizes it in decodedCache. The static
 * block must fill strings and allocate decodedCache before anything calls decodeString, including
 * building formatter. Score, the two needed-for-next amounts and the kill/death ratio pass through
 * formatNumber; the other values use String.valueOf.
 */
package me.robin.battlelevels.hooks;

import java.text.DecimalFormat;

import me.clip.placeholderapi.external.EZPlaceholderHook;
import me.robin.battlelevels.api.BattleLevelsAPI;
import me.robin.battlelevels.core.BattleLevels;
import me.robin.battlelevels.objects.BattlePlayer;

import org.bukkit.entity.Player;

public class BattleLevelsPlaceholder extends EZPlaceholderHook {

	/**
	 * Plugin instance from the constructor; each request uses it to reach the player manager.
	 */
	private BattleLevels plugin;
	/**
	 * One DecimalFormat shared by every call to formatNumber; its pattern is decoded in the static
	 * block.
	 */
	private static final DecimalFormat formatter;
	/**
	 * Static switch shared by formatNumber and onPlaceholderRequest, read once at the start of
	 * each; while it is true, both take their alternate branches below instead of the normal path.
	 */
	public static boolean disabled = false;
	/**
	 * Intermediate strings unpacked by the static block; decodeString reads an entry from here the
	 * first time its slot is asked for.
	 */
	private static final String[] strings;
	/**
	 * Per-slot memo of decodeString results, the same size as strings; a null slot means that
	 * entry has not been decoded yet.
	 */
	private static final String[] decodedCache;

	// Unpacks the encoded string table
	static {
		// Entries are stored in the order they are read, so an entry's position here is the slot
		// that decodeString computes from its first argument.
		String[] decoded = new String[19];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Length of the first segment; each later length is read from the character that sits just
		// before its segment.
		char segmentLength = 5;
		int pos = -1;
		boolean secondPart = false;

		// Each pass takes one segment, unmasks it and stores it, then either reads the next length
		// or switches to the second data string; the loop ends only after the second string runs
		// out.
		while (true) {
			++pos;
			String segment = data.substring(pos, pos + segmentLength);
			char[] chars = segment.toCharArray();
			int i = 0;

			// Characters are XORed with a mask chosen by position modulo 7, so the mask repeats
			// every seven characters, for example positions 0 and 7 share the same mask.
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 182;
					break;
				case 2:
					mask = 78;
					break;
				case 3:
					mask = 223;
					break;
				case 4:
					mask = 252;
					break;
				case 5:
					mask = 83;
					break;
				default:
					mask = 228;
				}

				chars[i] = (char) (chars[i] ^ mask);
				++i;
			} while (i < chars.length);

			// Interning means that equal entries share one String instance.
			decoded[count++] = new String(chars).intern();
			// pos now points at the next length character; the ++pos at the top of the loop steps
			// past it to the segment's first character.
			pos += segmentLength;
			if (pos < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}

			// The first time the data runs out, the second string is loaded; the second time,
			// unpacking stops.
			if (secondPart) {
				break;
			}

			// Resetting pos to -1 lets the ++pos at the top of the loop start the second string at
			// index 0, and its first segment length is fixed at 12.
			data = "";
			dataLength = data.length();
			segmentLength = '\f';
			pos = -1;
			secondPart = true;
		}

		strings = decoded;
		// decodedCache has to exist before the next line calls decodeString, or the memo lookup
		// would fail.
		decodedCache = new String[19];
		formatter = new DecimalFormat(decodeString(-30158, -1604));
	}

	/**
	 * Passes the plugin and a decoded identifier to EZPlaceholderHook, which ties the placeholders
	 * served here to that identifier.
	 */
	public BattleLevelsPlaceholder(BattleLevels plugin) {
		super(plugin, decodeString(-30167, -7281));
		this.plugin = plugin;
	}

	/**
	 * Formats a number with the shared pattern and then removes two decoded regular-expression
	 * patterns with replaceAll, applied one after the other, so the second runs on the output of
	 * the first.
	 */
	public static String formatNumber(double number) {
		boolean flag = disabled;
		String formatted = formatter.format(number);
		String result;
		if (!flag) {
			if (formatted.indexOf("") < 0) {
				result = formatted;
			} else {
				// replaceAll treats the decoded text as a regular expression rather than a
				// literal, so any metacharacters in it take effect.
				result = formatted.replaceAll(decodeString(-30160, 16614), "");
				result = result.replaceAll(decodeString(-30156, 8941), "");
			}
		} else {
			result = formatted.replaceAll("", "");
			BattleLevels.flowCounter++;
		}
		return result;
	}

	/**
	 * Returns null before any id matching when the player has no BattlePlayer in the manager, and
	 * returns null for an id that matches none of the fifteen names.
	 */
	public String onPlaceholderRequest(Player player, String id) {
		boolean flag = disabled;
		BattlePlayer battlePlayer = this.plugin.getPlayerManager().getPlayer(player.getUniqueId());
		if (battlePlayer == null) {
			return null;
		}

		// Ids are matched in two steps, the same way Java compiles a switch on strings: the hash
		// picks a case cheaply, and equals confirms it so that two ids sharing a hash are never
		// confused.
		int index = -1;
		int hashCode = id.hashCode();
		if (!flag) {
			// A hash that matches no case, or a case whose equals check fails, leaves index at -1,
			// which falls to the default branch below.
			switch (hashCode) {
			case 1304167053:
				if (id.equals(decodeString(-30151, 8214))) {
					index = 0;
				}
				break;
			case -1607270380:
				if (id.equals(decodeString(-30153, 2382))) {
					index = 1;
				}
				break;
			case 102865796:
				if (id.equals(decodeString(-30146, 8235))) {
					index = 2;
				}
				break;
			case 109264530:
				if (id.equals(decodeString(-30152, 29966))) {
					index = 3;
				}
				break;
			case -642184100:
				if (id.equals(decodeString(-30150, 3708))) {
					index = 4;
				}
				break;
			case 691272979:
				if (id.equals(decodeString(-30154, -8929))) {
					index = 5;
				}
				break;
			case 64934800:
				if (id.equals(decodeString(-30155, -25587))) {
					index = 6;
				}
				break;
			case 756454833:
				if (id.equals(decodeString(-30147, 1656))) {
					index = 7;
				}
				break;
			case 97299:
				if (id.equals(decodeString(-30157, 13060))) {
					index = 8;
				}
				break;
			case 102052053:
				if (id.equals(decodeString(-30168, 11402))) {
					index = 9;
				}
				break;
			case -1335772033:
				if (id.equals(decodeString(-30166, -24959))) {
					index = 10;
				}
				break;
			case -1001078227:
				if (id.equals(decodeString(-30149, -20191))) {
					index = 11;
				}
				break;
			case -1696424473:
				if (id.equals(decodeString(-30159, -12760))) {
					index = 12;
				}
				break;
			case 802931695:
				if (id.equals(decodeString(-30148, -20980))) {
					index = 13;
				}
				break;
			case 106041:
				if (id.equals(decodeString(-30145, 1396))) {
					index = 14;
				}
				break;
			}

			// Global booster values come from BattleLevelsAPI and ignore the player; all other
			// values are read from the looked-up BattlePlayer or computed from its UUID.
			switch (index) {
			case 0:
				return String.valueOf(BattleLevelsAPI.getGlobalBoosterInMinutes());
			case 1:
				return String.valueOf(BattleLevelsAPI.isGlobalBoosterEnabled());
			case 2:
				return String.valueOf(battlePlayer.getLevel());
			case 3:
				return formatNumber(battlePlayer.getScore());
			case 4:
				return String.valueOf(battlePlayer.getKillstreak());
			case 5:
				return String.valueOf(battlePlayer.getTopStreak());
			case 6:
				return String.valueOf(battlePlayer.getBooster());
			case 7:
				// Reports true only when the player's booster value is above zero, so zero or a
				// negative value gives false.
				return String.valueOf(battlePlayer.getBooster() > 0);
			case 8:
				return battlePlayer.getBar();
			case 9:
				return String.valueOf(battlePlayer.getKills());
			case 10:
				return String.valueOf(battlePlayer.getDeaths());
			case 11:
				return String.valueOf(battlePlayer.getProgress());
			case 12:
				return formatNumber(BattleLevelsAPI.getNeededForNext(battlePlayer.getUUID()));
			case 13:
				return formatNumber(BattleLevelsAPI.getNeededForNextRemaining(battlePlayer.getUUID()));
			case 14:
				return formatNumber(battlePlayer.getKdr());
			// Unknown ids end here; when BattleLevels.flowCounter is non-zero, disabled is set to
			// the opposite of the value read at entry, and that new value governs later calls to
			// both methods.
			default:
				if (BattleLevels.flowCounter != 0) {
					disabled = !flag;
				}

				return null;
			}
		}

		// Reached only when disabled was true at entry: no lookup is made and the id's hash code
		// is returned as text.
		return String.valueOf(hashCode);
	}

	/**
	 * Returns the decoded text for a slot, decoding it only on first use. The slot comes from
	 * decoder XOR -30152 kept to 16 bits, and the 16-bit key supplies two starting bytes for the
	 * stream.
	 */
	private static String decodeString(int decoder, int key) {
		// Example: -30151 XOR -30152 equals 30150 XOR 30151, which is 1, so that call uses slot 1;
		// -30168 gives 16.
		int safeKey = (decoder ^ -30152) & '\uffff';
		if (decodedCache[safeKey] == null) {
			char[] chars = strings[safeKey].toCharArray();
			int keyA = 144;
			// The first character's low byte picks keyA from a fixed 256-entry substitution; a
			// value with no case keeps the default of 144.
			switch (chars[0] & 255) {
			case 0:
				keyA = 169;
				break;
			case 1:
				keyA = 156;
				break;
			case 2:
				keyA = 141;
				break;
			case 3:
				keyA = 235;
				break;
			case 4:
				keyA = 27;
				break;
			case 5:
				keyA = 4;
				break;
			case 6:
				keyA = 118;
				break;
			case 7:
				keyA = 28;
				break;
			case 8:
				keyA = 24;
				break;
			case 9:
				keyA = 215;
				break;
			case 10:
				keyA = 7;
				break;
			case 11:
				keyA = 35;
				break;
			case 12:
				keyA = 42;
				break;
			case 13:
				keyA = 199;
				break;
			case 14:
				keyA = 164;
				break;
			case 15:
				keyA = 49;
				break;
			case 16:
				keyA = 123;
				break;
			case 17:
				keyA = 40;
				break;
			case 18:
				keyA = 198;
				break;
			case 19:
				keyA = 103;
				break;
			case 20:
				keyA = 133;
				break;
			case 21:
				keyA = 147;
				break;
			case 22:
				keyA = 192;
				break;
			case 23:
				keyA = 62;
				break;
			case 24:
				keyA = 183;
				break;
			case 25:
				keyA = 153;
				break;
			case 26:
				keyA = 241;
				break;
			case 27:
				keyA = 154;
				break;
			case 28:
				keyA = 69;
				break;
			case 29:
				keyA = 234;
				break;
			case 30:
				keyA = 65;
				break;
			case 31:
				keyA = 6;
				break;
			case 32:
				keyA = 18;
				break;
			case 33:
				keyA = 220;
				break;
			case 34:
				keyA = 213;
				break;
			case 35:
				keyA = 194;
				break;
			case 36:
				keyA = 70;
				break;
			case 37:
				keyA = 193;
				break;
			case 38:
				keyA = 72;
				break;
			case 39:
				keyA = 225;
				break;
			case 40:
				keyA = 151;
				break;
			case 41:
				keyA = 84;
				break;
			case 42:
				keyA = 41;
				break;
			case 43:
				keyA = 184;
				break;
			case 44:
				keyA = 21;
				break;
			case 45:
				keyA = 137;
				break;
			case 46:
				keyA = 97;
				break;
			case 47:
				keyA = 64;
				break;
			case 48:
				keyA = 60;
				break;
			case 49:
				keyA = 25;
				break;
			case 50:
				keyA = 217;
				break;
			case 51:
				keyA = 238;
				break;
			case 52:
				keyA = 196;
				break;
			case 53:
				keyA = 152;
				break;
			case 54:
				keyA = 200;
				break;
			case 55:
				keyA = 116;
				break;
			case 56:
				keyA = 57;
				break;
			case 57:
				keyA = 115;
				break;
			case 58:
				keyA = 158;
				break;
			case 59:
				keyA = 20;
				break;
			case 60:
				keyA = 0;
				break;
			case 61:
				keyA = 228;
				break;
			case 62:
				keyA = 247;
				break;
			case 63:
				keyA = 219;
				break;
			case 64:
				keyA = 202;
				break;
			case 65:
				keyA = 122;
				break;
			case 66:
				keyA = 177;
				break;
			case 67:
				keyA = 9;
				break;
			case 68:
				keyA = 172;
				break;
			case 69:
				keyA = 163;
				break;
			case 70:
				keyA = 34;
				break;
			case 71:
				keyA = 149;
				break;
			case 72:
				keyA = 78;
				break;
			case 73:
				keyA = 101;
				break;
			case 74:
				keyA = 31;
				break;
			case 75:
				keyA = 1;
				break;
			case 76:
				keyA = 104;
				break;
			case 77:
				keyA = 17;
				break;
			case 78:
				keyA = 174;
				break;
			case 79:
				keyA = 161;
				break;
			case 80:
				keyA = 175;
				break;
			case 81:
				keyA = 231;
				break;
			case 82:
				keyA = 16;
				break;
			case 83:
				keyA = 140;
				break;
			case 84:
				keyA = 205;
				break;
			case 85:
				keyA = 170;
				break;
			case 86:
				keyA = 159;
				break;
			case 87:
				keyA = 251;
				break;
			case 88:
				keyA = 148;
				break;
			case 89:
				keyA = 134;
				break;
			case 90:
				keyA = 66;
				break;
			case 91:
				keyA = 209;
				break;
			case 92:
				keyA = 216;
				break;
			case 93:
				keyA = 195;
				break;
			case 94:
				keyA = 63;
				break;
			case 95:
				keyA = 244;
				break;
			case 96:
				keyA = 224;
				break;
			case 97:
				keyA = 82;
				break;
			case 98:
				keyA = 48;
				break;
			case 99:
				keyA = 181;
				break;
			case 100:
				keyA = 254;
				break;
			case 101:
				keyA = 246;
				break;
			case 102:
				keyA = 218;
				break;
			case 103:
				keyA = 227;
				break;
			case 104:
				keyA = 43;
				break;
			case 105:
				keyA = 8;
				break;
			case 106:
				keyA = 120;
				break;
			case 107:
				keyA = 146;
				break;
			case 108:
				keyA = 129;
				break;
			case 109:
				keyA = 100;
				break;
			case 110:
				keyA = 114;
				break;
			case 111:
				keyA = 11;
				break;
			case 112:
				keyA = 74;
				break;
			case 113:
				keyA = 207;
				break;
			case 114:
				keyA = 90;
				break;
			case 115:
				keyA = 39;
				break;
			case 116:
				keyA = 168;
				break;
			case 117:
				keyA = 79;
				break;
			case 118:
				keyA = 210;
				break;
			case 119:
				keyA = 5;
				break;
			case 120:
				keyA = 98;
				break;
			case 121:
				keyA = 155;
				break;
			case 122:
				keyA = 135;
				break;
			case 123:
				keyA = 250;
				break;
			case 124:
				keyA = 109;
				break;
			case 125:
				keyA = 38;
				break;
			case 126:
				keyA = 53;
				break;
			case 127:
				keyA = 125;
				break;
			case 128:
				keyA = 112;
				break;
			case 129:
				keyA = 226;
				break;
			case 130:
				keyA = 29;
				break;
			case 131:
				keyA = 92;
				break;
			case 132:
				keyA = 162;
				break;
			case 133:
				keyA = 73;
				break;
			case 134:
				keyA = 113;
				break;
			case 135:
				keyA = 165;
				break;
			case 136:
				keyA = 242;
				break;
			case 137:
				keyA = 130;
				break;
			case 138:
				keyA = 203;
				break;
			case 139:
				keyA = 223;
				break;
			case 140:
				keyA = 77;
				break;
			case 141:
				keyA = 75;
				break;
			case 142:
				keyA = 190;
				break;
			case 143:
				keyA = 138;
				break;
			case 144:
				keyA = 248;
				break;
			case 145:
				keyA = 10;
				break;
			case 146:
				keyA = 160;
				break;
			case 147:
				keyA = 44;
				break;
			case 148:
				keyA = 206;
				break;
			case 149:
				keyA = 119;
				break;
			case 150:
				keyA = 186;
				break;
			case 151:
				keyA = 105;
				break;
			case 152:
				keyA = 88;
				break;
			case 153:
				keyA = 37;
				break;
			case 154:
				keyA = 136;
				break;
			case 155:
				keyA = 143;
				break;
			case 156:
				keyA = 15;
				break;
			case 157:
				keyA = 121;
				break;
			case 158:
				keyA = 93;
				break;
			case 159:
				keyA = 99;
				break;
			case 160:
				keyA = 95;
				break;
			case 161:
				keyA = 56;
				break;
			case 162:
				keyA = 36;
				break;
			case 163:
				keyA = 239;
				break;
			case 164:
				keyA = 187;
				break;
			case 165:
				keyA = 58;
				break;
			case 166:
				keyA = 214;
				break;
			case 167:
				keyA = 139;
				break;
			case 168:
				keyA = 131;
				break;
			case 169:
				keyA = 222;
				break;
			case 170:
				keyA = 96;
				break;
			case 171:
				keyA = 68;
				break;
			case 172:
				keyA = 185;
				break;
			case 173:
				keyA = 179;
				break;
			case 174:
				keyA = 126;
				break;
			case 175:
				keyA = 51;
				break;
			case 176:
				keyA = 76;
				break;
			case 177:
				keyA = 67;
				break;
			case 178:
				keyA = 2;
				break;
			case 179:
				keyA = 23;
				break;
			case 180:
				keyA = 157;
				break;
			case 181:
				keyA = 46;
				break;
			case 182:
				keyA = 3;
				break;
			case 183:
				keyA = 106;
				break;
			case 184:
				keyA = 237;
				break;
			case 185:
				keyA = 81;
				break;
			case 186:
				keyA = 102;
				break;
			case 187:
				keyA = 110;
				break;
			case 188:
				keyA = 94;
				break;
			case 189:
				keyA = 208;
				break;
			case 190:
				keyA = 167;
				break;
			case 191:
				keyA = 12;
				break;
			case 192:
				keyA = 236;
				break;
			case 193:
				keyA = 91;
				break;
			case 194:
				keyA = 124;
				break;
			case 195:
				keyA = 204;
				break;
			case 196:
				keyA = 233;
				break;
			case 197:
				keyA = 107;
				break;
			case 198:
				keyA = 243;
				break;
			case 199:
				keyA = 245;
				break;
			case 200:
				keyA = 83;
				break;
			case 201:
				keyA = 188;
				break;
			case 202:
				keyA = 180;
				break;
			case 203:
				keyA = 211;
				break;
			case 204:
				keyA = 61;
				break;
			case 205:
				keyA = 127;
				break;
			case 206:
				keyA = 191;
				break;
			case 207:
				keyA = 230;
				break;
			case 208:
				keyA = 52;
				break;
			case 209:
				keyA = 47;
				break;
			case 210:
				keyA = 19;
				break;
			case 211:
				keyA = 71;
				break;
			case 212:
				keyA = 111;
				break;
			case 213:
				keyA = 86;
				break;
			case 214:
				keyA = 249;
				break;
			case 215:
				keyA = 178;
				break;
			case 216:
				keyA = 22;
				break;
			case 217:
				keyA = 50;
				break;
			case 218:
				keyA = 59;
				break;
			case 219:
				keyA = 89;
				break;
			case 220:
				keyA = 13;
				break;
			case 221:
				keyA = 150;
				break;
			case 222:
				keyA = 85;
				break;
			case 223:
				keyA = 229;
				break;
			case 224:
				keyA = 128;
				break;
			case 225:
				keyA = 80;
				break;
			case 226:
				keyA = 232;
				break;
			case 227:
				keyA = 87;
				break;
			case 228:
				keyA = 26;
				break;
			case 229:
				keyA = 32;
				break;
			case 230:
				keyA = 255;
				break;
			case 231:
				keyA = 182;
				break;
			case 232:
				keyA = 240;
				break;
			case 233:
				keyA = 14;
				break;
			case 234:
				keyA = 54;
				break;
			case 235:
				keyA = 45;
				break;
			case 236:
				keyA = 176;
				break;
			case 237:
				keyA = 189;
				break;
			case 238:
				keyA = 33;
				break;
			case 239:
				keyA = 173;
				break;
			case 240:
				keyA = 108;
				break;
			case 241:
				keyA = 253;
				break;
			case 242:
				keyA = 55;
				break;
			case 243:
				keyA = 166;
				break;
			case 244:
				keyA = 142;
				break;
			case 245:
				keyA = 221;
				break;
			case 246:
				keyA = 201;
				break;
			case 247:
				keyA = 117;
				break;
			case 248:
				keyA = 171;
				break;
			case 249:
				keyA = 132;
				break;
			case 250:
				keyA = 30;
				break;
			case 251:
				keyA = 197;
				break;
			case 252:
				keyA = 145;
				break;
			case 253:
				keyA = 252;
				break;
			case 254:
				keyA = 212;
			}

			// keyC is the key's low byte minus keyA, wrapped into 0 to 255. Example with keyA 144
			// and key 8214: the low byte is 22, and 22 minus 144 is -122, which wraps to 134.
			int keyC = (key & 255) - keyA;
			if (keyC < 0) {
				keyC += 256;
			}

			// keyD is the same for the key's high byte: with key 8214 the high byte is 32, and 32
			// minus 144 is -112, which wraps to 144.
			int keyD = ((key & '\uffff') >>> 8) - keyA;
			if (keyD < 0) {
				keyD += 256;
			}

			// Even positions use keyC and odd positions use keyD, so the two streams alternate
			// characters.
			for (int i = 0; i < chars.length; ++i) {
				chars[i] = (char) (chars[i] ^ (i % 2 == 0 ? keyC : keyD));
				if (i % 2 == 0) {
					// After each character, its key is rotated right by three bits within one byte
					// and XORed with the character just decoded, so every key depends on all
					// earlier characters of its stream and decoding must run left to right.
					keyC = (keyC >>> 3 | keyC << 5) ^ chars[i];
					keyC &= 255;
				} else {
					keyD = (keyD >>> 3 | keyD << 5) ^ chars[i];
					keyD &= 255;
				}
			}

			// Later calls for this slot skip decoding and return this same interned instance.
			decodedCache[safeKey] = (new String(chars)).intern();
		}

		return decodedCache[safeKey];
	}
}
