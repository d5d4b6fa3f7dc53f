/*
 * Handles player commands that have stored message lines by cancelling them and passing the
 * command name and an optional argument to a StatsMessageTask that runs off the main thread. It
 * also supplies helpers that collect tag indexes from text and fill leaderboard tags with names
 * and values. Package-level static methods give other classes access to the private plugin, alias
 * list and helper methods. Every text constant comes from decodeString, which reads a table built
 * once in the static initializer and caches each decoded entry. The constructor registers the
 * listener, so creating an instance is enough to start receiving command events.
 */
package me.robin.battlelevels.placeholders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.robin.battlelevels.core.BattleLevels;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class PlaceholderListener implements Listener {

    /**
     * A nonzero value changes behaviour in two places: each construction increments
     * BattleLevels.guardCounter, and onPlayerCommand skips the stored-lines check and the cancel
     * and always reads the second token.
     */
    public static int guard;

    private BattleLevels plugin;

    /**
     * The seven tag names that collectEntries accepts. A matched tag is lowercased before the
     * contains check, so only lowercase entries can ever match. The list is mutable and getAliases
     * hands out this same instance.
     */
    private final List<String> aliases = new ArrayList<>(Arrays.asList(
            decodeString(-6551, 13628),
            decodeString(-6560, 21824),
            decodeString(-6550, -14657),
            decodeString(-6559, -23850),
            decodeString(-6549, -25324),
            decodeString(-6542, 19581),
            decodeString(-6554, -1534)
    ));

    /**
     * Compiled once per instance in the constructor. collectEntries reads group 1 as the tag name,
     * group 2 as the index digits and group 3 as the suffix.
     */
    private Pattern pattern;

    public PlaceholderListener(BattleLevels plugin) {
        // The pattern is set before registration, so it exists before any event can reach this
        // instance.
        this.pattern = Pattern.compile(decodeString(-6557, -23183));
        Bukkit.getPluginManager().registerEvents(this, plugin);
        this.plugin = plugin;
        // Counts one per constructed listener, only while guard is nonzero.
        if (guard != 0) {
            BattleLevels.guardCounter++;
        }
    }

    /**
     * Static bridges that take the instance explicitly and expose private state and private
     * methods to other classes in the package.
     */
    static BattleLevels getPlugin(PlaceholderListener listener) {
        return listener.plugin;
    }

    static List<String> getAliases(PlaceholderListener listener) {
        return listener.aliases;
    }

    static String replacePlaceholders(PlaceholderListener listener, String str) {
        return listener.replacePlaceholders(str);
    }

    static void collectEntries(PlaceholderListener listener, String original, Map<String, Set<Integer>> collectedEntries) {
        listener.collectEntries(original, collectedEntries);
    }

    /**
     * StatsMessageTask gets this instance so it can call the bridges above. playerName is null
     * when the command had no second token.
     */
    public void runTask(CommandSender sender, String messageKey, String playerName) {
        new StatsMessageTask(this, messageKey, playerName, sender).runTaskAsynchronously(plugin);
    }

    // Records, per tag, every index that occurs in the text
    private void collectEntries(String original, Map<String, Set<Integer>> collectedEntries) {

        // Scans the whole text. Each find resumes after the previous match.
        Matcher matcher = pattern.matcher(original);

        while (matcher.find()) {
            // Tags outside the alias list are skipped, so other placeholder formats in the same
            // text are left alone.
            String matchedTag = matcher.group(1);

            //This placeholder is not one of our own
            if (matchedTag == null || !aliases.contains(matchedTag.toLowerCase()))
                continue;

            // Only the two suffixes that replacePlaceholders puts on name tags and value tags are
            // counted. The comparison ignores case.
            String suffix = matcher.group(3);
            if (!decodeString(-6548, -1504).equalsIgnoreCase(suffix)
                    && !decodeString(-6545, 32432).equalsIgnoreCase(suffix))
                continue;

            // The index stays 0 when group 2 is missing or non-numeric, or when it overflows an
            // int. For example "12" gives 12, while "abc" or "99999999999" give 0, and the check
            // below drops 0.
            int index = 0;
            try {
                index = Integer.parseInt(matcher.group(2));
            } catch (NumberFormatException ignored) {
            }

            if (index > 0) {
                // The map must already hold a set under every lowercase alias that can match, or
                // this throws. Because the target is a Set, an index that appears several times is
                // stored once.
                collectedEntries.get(matchedTag.toLowerCase()).add(index);
            }

        }

    }

    /**
     * At HIGHEST priority this handler runs after the lower priorities, so it sees their changes
     * before it cancels the command.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {

        // When guard is 0, the lookup key is a constant prefix plus the first token of the
        // message, lowercased and without its leading slash. For example, tokens "/Stats" and
        // "Bob" give the key suffix "stats". An empty list means no stored entry exists, and the
        // event is left untouched.
        if (guard == 0) {
            //Commands without a stored entry are not handled here
            if (plugin.getMessages().getLines(decodeString(-6556, -21817) + event.getMessage().toLowerCase().split(decodeString(-6555, 6314))[0].toLowerCase().substring(1)).isEmpty())
                return;

            // Cancelling stops the server from handling this command in any other way.
            event.setCancelled(true);
        }

        // Stays null when the message has a single token.
        String data = null;

        String[] split = event.getMessage().split(decodeString(-6555, 6314));
        // Only the second token is used. Any later tokens are ignored, so tokens "/Stats", "Bob"
        // and "x" give "Bob".
        if (guard != 0 || split.length >= 2) {
            data = event.getMessage().split(decodeString(-6555, 6314))[1];
        }

        // The command name is taken the same way as the lookup key, by lowercasing the first token
        // and dropping its first character.
        runTask(event.getPlayer(), event.getMessage().split(decodeString(-6555, 6314))[0].toLowerCase().substring(1), data);

    }

    /**
     * For each tag name and each index from 1 to 10, builds a name tag and a value tag and
     * replaces them with the key and value of that rank in the matching leaderboard list. Index 3
     * maps to list position 2. If a list has only 2 entries, tags for index 3 and above stay in
     * the text unchanged.
     */
    private String replacePlaceholders(String str) {

        for (final String placeholder : new String[]
                {
                        decodeString(-6559, -23850),
                        decodeString(-6550, -14657),
                        decodeString(-6546, -29991),
                        decodeString(-6558, -9668),
                        decodeString(-6541, 4308)
                }
        ) {

            //Only the top-10 entries are replaced; tags past the end of a list are left as they are
            for (int placeholderIndex = 1; placeholderIndex <= 10; placeholderIndex++) {

                // The two tags share a prefix, the tag name and the index, and differ only in the
                // suffix that collectEntries also checks.
                final String nameTag = decodeString(-6553, 15556) + placeholder + placeholderIndex + decodeString(-6548, -1504);
                final String valueTag = decodeString(-6553, 15556) + placeholder + placeholderIndex + decodeString(-6545, 32432);

                // Each pair of branches handles one leaderboard list. The size check comes before
                // get, so an index past the end never reaches it. getKey supplies the name text
                // and getValue the number, which is turned into text by appending "".
                if (str.contains(nameTag) && placeholder.equals(decodeString(-6550, -14657)) && plugin.getLeaderboard().topKills().size() >= placeholderIndex)
                    str = str.replace(nameTag, plugin.getLeaderboard().topKills().get(placeholderIndex - 1).getKey());

                if (str.contains(valueTag) && placeholder.equals(decodeString(-6550, -14657)) && plugin.getLeaderboard().topKills().size() >= placeholderIndex)
                    str = str.replace(valueTag, plugin.getLeaderboard().topKills().get(placeholderIndex - 1).getValue() + "");

                if (str.contains(nameTag) && placeholder.equals(decodeString(-6559, -23850)) && plugin.getLeaderboard().topDeaths().size() >= placeholderIndex)
                    str = str.replace(nameTag, plugin.getLeaderboard().topDeaths().get(placeholderIndex - 1).getKey());

                if (str.contains(valueTag) && placeholder.equals(decodeString(-6559, -23850)) && plugin.getLeaderboard().topDeaths().size() >= placeholderIndex)
                    str = str.replace(valueTag, plugin.getLeaderboard().topDeaths().get(placeholderIndex - 1).getValue() + "");

                if (str.contains(nameTag) && placeholder.equals(decodeString(-6546, -29991)) && plugin.getLeaderboard().topKillstreaks().size() >= placeholderIndex)
                    str = str.replace(nameTag, plugin.getLeaderboard().topKillstreaks().get(placeholderIndex - 1).getKey());

                if (str.contains(valueTag) && placeholder.equals(decodeString(-6546, -29991)) && plugin.getLeaderboard().topKillstreaks().size() >= placeholderIndex)
                    str = str.replace(valueTag, plugin.getLeaderboard().topKillstreaks().get(placeholderIndex - 1).getValue() + "");

                if (str.contains(nameTag) && placeholder.equals(decodeString(-6558, -9668)) && plugin.getLeaderboard().topLevels().size() >= placeholderIndex)
                    str = str.replace(nameTag, plugin.getLeaderboard().topLevels().get(placeholderIndex - 1).getKey());

                if (str.contains(valueTag) && placeholder.equals(decodeString(-6558, -9668)) && plugin.getLeaderboard().topLevels().size() >= placeholderIndex)
                    str = str.replace(valueTag, plugin.getLeaderboard().topLevels().get(placeholderIndex - 1).getValue() + "");

                if (str.contains(nameTag) && placeholder.equals(decodeString(-6547, -10129)) && plugin.getLeaderboard().topScores().size() >= placeholderIndex)
                    str = str.replace(nameTag, plugin.getLeaderboard().topScores().get(placeholderIndex - 1).getKey());

                if (str.contains(valueTag) && placeholder.equals(decodeString(-6547, -10129)) && plugin.getLeaderboard().topScores().size() >= placeholderIndex)
                    str = str.replace(valueTag, plugin.getLeaderboard().topScores().get(placeholderIndex - 1).getValue() + "");

                if (str.contains(nameTag) && placeholder.equals(decodeString(-6552, 29348)) && plugin.getLeaderboard().topTopKillstreaks().size() >= placeholderIndex)
                    str = str.replace(nameTag, plugin.getLeaderboard().topTopKillstreaks().get(placeholderIndex - 1).getKey());

                if (str.contains(valueTag) && placeholder.equals(decodeString(-6552, 29348)) && plugin.getLeaderboard().topTopKillstreaks().size() >= placeholderIndex)
                    str = str.replace(valueTag, plugin.getLeaderboard().topTopKillstreaks().get(placeholderIndex - 1).getValue() + "");

            }

        }

        // Strings are immutable, so callers must use this returned value. With no matching tags it
        // is the input unchanged.
        return str;

    }

    /**
     * encodedStrings holds the 18 raw entries built below. decodedCache has one slot per entry and
     * is filled lazily by decodeString.
     */
    private static final String[] encodedStrings;
    private static final String[] decodedCache;

    static {
        // Reads two packed blocks in sequence. Inside each block, a length character comes before
        // every chunk after the first. Each chunk is unmasked and stored in the next free slot.
        String[] strings = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u001c';
        int offset = -1;
        boolean lastBlock = false;
        while (true) {
            // offset starts at -1, so this increment puts the first chunk at 0. On later rounds,
            // offset points at a length character and the increment moves past it.
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven positions. For example, index 8 gives 8 % 7 = 1 and
                // uses 157.
                switch (index % 7) {
                    case 0: mask = 173; break;
                    case 1: mask = 157; break;
                    case 2: mask = 131; break;
                    case 3: mask = 140; break;
                    case 4: mask = 247; break;
                    case 5: mask = 159; break;
                    default: mask = 153; break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            // The chunk's position in reading order becomes its slot number, which decodeString
            // later selects.
            strings[count++] = new String(chars).intern();
            // After this step offset points at the character just past the chunk, which is either
            // the next length character or the end of the block.
            offset += chunkLength;
            if (offset < packedLength) {
                // Each chunk is preceded by its length
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The loop ends only after the second block has been used up.
            if (lastBlock) {
                break;
            }
            // Continue with the second packed block
            packed = "";
            packedLength = "".length();
            // The second block has its own starting chunk length and offset and is read the same
            // way as the first.
            chunkLength = '\u0016';
            offset = -1;
            lastBlock = true;
        }
        // The cache is created empty and has the same length as the table, so every slot number
        // decodeString computes can index both arrays.
        encodedStrings = strings;
        decodedCache = new String[18];
    }

    /**
     * Only the first call for a slot decodes it. Later calls return the cached string and ignore
     * maskStart1.
     */
    private static String decodeString(int maskEnd1, int maskStart1) {
        // XOR with 0xFFFFE663 cancels the high bits and selects the slot. For example, -6557 is
        // 0xFFFFE663 and maps to slot 0, and -6541 is 0xFFFFE673 and maps to slot 0x10, which is
        // 16.
        int maskEnd2 = (maskEnd1 ^ 0xFFFFE663) & 0xFFFF;
        if (decodedCache[maskEnd2] == null) {
            char[] arr = encodedStrings[maskEnd2].toCharArray();
            int maskEnd;
            // The value subtracted from both key bytes is read from this table, using the low byte
            // of the first encoded character as the index.
            switch (arr[0] & 0xFF) {
                case 0: maskEnd = 248; break;
                case 1: maskEnd = 113; break;
                case 2: maskEnd = 146; break;
                case 3: maskEnd = 120; break;
                case 4: maskEnd = 128; break;
                case 5: maskEnd = 221; break;
                case 6: maskEnd = 102; break;
                case 7: maskEnd = 105; break;
                case 8: maskEnd = 246; break;
                case 9: maskEnd = 122; break;
                case 10: maskEnd = 214; break;
                case 11: maskEnd = 62; break;
                case 12: maskEnd = 10; break;
                case 13: maskEnd = 78; break;
                case 14: maskEnd = 96; break;
                case 15: maskEnd = 156; break;
                case 16: maskEnd = 12; break;
                case 17: maskEnd = 130; break;
                case 18: maskEnd = 44; break;
                case 19: maskEnd = 1; break;
                case 20: maskEnd = 141; break;
                case 21: maskEnd = 150; break;
                case 22: maskEnd = 223; break;
                case 23: maskEnd = 61; break;
                case 24: maskEnd = 93; break;
                case 25: maskEnd = 94; break;
                case 26: maskEnd = 172; break;
                case 27: maskEnd = 90; break;
                case 28: maskEnd = 210; break;
                case 29: maskEnd = 30; break;
                case 30: maskEnd = 56; break;
                case 31: maskEnd = 162; break;
                case 32: maskEnd = 182; break;
                case 33: maskEnd = 179; break;
                case 34: maskEnd = 50; break;
                case 35: maskEnd = 220; break;
                case 36: maskEnd = 197; break;
                case 37: maskEnd = 211; break;
                case 38: maskEnd = 175; break;
                case 39: maskEnd = 233; break;
                case 40: maskEnd = 21; break;
                case 41: maskEnd = 135; break;
                case 42: maskEnd = 167; break;
                case 43: maskEnd = 75; break;
                case 44: maskEnd = 218; break;
                case 45: maskEnd = 28; break;
                case 46: maskEnd = 213; break;
                case 47: maskEnd = 241; break;
                case 48: maskEnd = 202; break;
                case 49: maskEnd = 134; break;
                case 50: maskEnd = 251; break;
                case 51: maskEnd = 176; break;
                case 52: maskEnd = 216; break;
                case 53: maskEnd = 51; break;
                case 54: maskEnd = 169; break;
                case 55: maskEnd = 163; break;
                case 56: maskEnd = 74; break;
                case 57: maskEnd = 207; break;
                case 58: maskEnd = 84; break;
                case 59: maskEnd = 255; break;
                case 60: maskEnd = 132; break;
                case 61: maskEnd = 60; break;
                case 62: maskEnd = 153; break;
                case 63: maskEnd = 32; break;
                case 64: maskEnd = 63; break;
                case 65: maskEnd = 245; break;
                case 66: maskEnd = 190; break;
                case 67: maskEnd = 194; break;
                case 68: maskEnd = 244; break;
                case 69: maskEnd = 147; break;
                case 70: maskEnd = 81; break;
                case 71: maskEnd = 126; break;
                case 72: maskEnd = 209; break;
                case 73: maskEnd = 13; break;
                case 74: maskEnd = 143; break;
                case 75: maskEnd = 247; break;
                case 76: maskEnd = 125; break;
                case 77: maskEnd = 139; break;
                case 78: maskEnd = 145; break;
                case 79: maskEnd = 173; break;
                case 80: maskEnd = 152; break;
                case 81: maskEnd = 253; break;
                case 82: maskEnd = 123; break;
                case 83: maskEnd = 110; break;
                case 84: maskEnd = 203; break;
                case 85: maskEnd = 104; break;
                case 86: maskEnd = 92; break;
                case 87: maskEnd = 159; break;
                case 88: maskEnd = 18; break;
                case 89: maskEnd = 195; break;
                case 90: maskEnd = 215; break;
                case 91: maskEnd = 191; break;
                case 92: maskEnd = 238; break;
                case 93: maskEnd = 39; break;
                case 94: maskEnd = 19; break;
                case 95: maskEnd = 100; break;
                case 96: maskEnd = 52; break;
                case 97: maskEnd = 31; break;
                case 98: maskEnd = 242; break;
                case 99: maskEnd = 64; break;
                case 100: maskEnd = 232; break;
                case 101: maskEnd = 103; break;
                case 102: maskEnd = 76; break;
                case 103: maskEnd = 129; break;
                case 104: maskEnd = 57; break;
                case 105: maskEnd = 188; break;
                case 106: maskEnd = 86; break;
                case 107: maskEnd = 165; break;
                case 108: maskEnd = 136; break;
                case 109: maskEnd = 59; break;
                case 110: maskEnd = 138; break;
                case 111: maskEnd = 160; break;
                case 112: maskEnd = 124; break;
                case 113: maskEnd = 243; break;
                case 114: maskEnd = 70; break;
                case 115: maskEnd = 58; break;
                case 116: maskEnd = 109; break;
                case 117: maskEnd = 189; break;
                case 118: maskEnd = 208; break;
                case 119: maskEnd = 67; break;
                case 120: maskEnd = 22; break;
                case 121: maskEnd = 106; break;
                case 122: maskEnd = 148; break;
                case 123: maskEnd = 158; break;
                case 124: maskEnd = 235; break;
                case 125: maskEnd = 119; break;
                case 126: maskEnd = 83; break;
                case 127: maskEnd = 168; break;
                case 128: maskEnd = 6; break;
                case 129: maskEnd = 49; break;
                case 130: maskEnd = 170; break;
                case 131: maskEnd = 36; break;
                case 132: maskEnd = 88; break;
                case 133: maskEnd = 224; break;
                case 134: maskEnd = 186; break;
                case 135: maskEnd = 46; break;
                case 136: maskEnd = 91; break;
                case 137: maskEnd = 11; break;
                case 138: maskEnd = 171; break;
                case 139: maskEnd = 38; break;
                case 140: maskEnd = 79; break;
                case 141: maskEnd = 121; break;
                case 142: maskEnd = 178; break;
                case 143: maskEnd = 140; break;
                case 144: maskEnd = 16; break;
                case 145: maskEnd = 199; break;
                case 146: maskEnd = 108; break;
                case 147: maskEnd = 212; break;
                case 148: maskEnd = 187; break;
                case 149: maskEnd = 229; break;
                case 150: maskEnd = 183; break;
                case 151: maskEnd = 24; break;
                case 152: maskEnd = 230; break;
                case 153: maskEnd = 198; break;
                case 154: maskEnd = 192; break;
                case 155: maskEnd = 35; break;
                case 156: maskEnd = 177; break;
                case 157: maskEnd = 97; break;
                case 158: maskEnd = 174; break;
                case 159: maskEnd = 127; break;
                case 160: maskEnd = 98; break;
                case 161: maskEnd = 204; break;
                case 162: maskEnd = 161; break;
                case 163: maskEnd = 80; break;
                case 164: maskEnd = 17; break;
                case 165: maskEnd = 201; break;
                case 166: maskEnd = 114; break;
                case 167: maskEnd = 155; break;
                case 168: maskEnd = 157; break;
                case 169: maskEnd = 29; break;
                case 170: maskEnd = 89; break;
                case 171: maskEnd = 142; break;
                case 172: maskEnd = 219; break;
                case 173: maskEnd = 115; break;
                case 174: maskEnd = 181; break;
                case 175: maskEnd = 53; break;
                case 176: maskEnd = 54; break;
                case 177: maskEnd = 227; break;
                case 178: maskEnd = 87; break;
                case 179: maskEnd = 8; break;
                case 180: maskEnd = 45; break;
                case 181: maskEnd = 14; break;
                case 182: maskEnd = 149; break;
                case 183: maskEnd = 252; break;
                case 184: maskEnd = 200; break;
                case 185: maskEnd = 0; break;
                case 186: maskEnd = 37; break;
                case 187: maskEnd = 65; break;
                case 188: maskEnd = 3; break;
                case 189: maskEnd = 68; break;
                case 190: maskEnd = 237; break;
                case 191: maskEnd = 25; break;
                case 192: maskEnd = 43; break;
                case 193: maskEnd = 95; break;
                case 194: maskEnd = 23; break;
                case 195: maskEnd = 7; break;
                case 196: maskEnd = 196; break;
                case 197: maskEnd = 144; break;
                case 198: maskEnd = 137; break;
                case 199: maskEnd = 82; break;
                case 200: maskEnd = 47; break;
                case 201: maskEnd = 231; break;
                case 202: maskEnd = 77; break;
                case 203: maskEnd = 72; break;
                case 204: maskEnd = 73; break;
                case 205: maskEnd = 254; break;
                case 206: maskEnd = 71; break;
                case 207: maskEnd = 55; break;
                case 208: maskEnd = 180; break;
                case 209: maskEnd = 107; break;
                case 210: maskEnd = 66; break;
                case 211: maskEnd = 116; break;
                case 212: maskEnd = 2; break;
                case 213: maskEnd = 166; break;
                case 214: maskEnd = 99; break;
                case 215: maskEnd = 5; break;
                case 216: maskEnd = 240; break;
                case 217: maskEnd = 217; break;
                case 218: maskEnd = 4; break;
                case 219: maskEnd = 15; break;
                case 220: maskEnd = 69; break;
                case 221: maskEnd = 48; break;
                case 222: maskEnd = 228; break;
                case 223: maskEnd = 226; break;
                case 224: maskEnd = 26; break;
                case 225: maskEnd = 131; break;
                case 226: maskEnd = 27; break;
                case 227: maskEnd = 118; break;
                case 228: maskEnd = 164; break;
                case 229: maskEnd = 206; break;
                case 230: maskEnd = 151; break;
                case 231: maskEnd = 234; break;
                case 232: maskEnd = 20; break;
                case 233: maskEnd = 193; break;
                case 234: maskEnd = 40; break;
                case 235: maskEnd = 33; break;
                case 236: maskEnd = 184; break;
                case 237: maskEnd = 249; break;
                case 238: maskEnd = 133; break;
                case 239: maskEnd = 239; break;
                case 240: maskEnd = 250; break;
                case 241: maskEnd = 111; break;
                case 242: maskEnd = 85; break;
                case 243: maskEnd = 117; break;
                case 244: maskEnd = 185; break;
                case 245: maskEnd = 42; break;
                case 246: maskEnd = 225; break;
                case 247: maskEnd = 205; break;
                case 248: maskEnd = 112; break;
                case 249: maskEnd = 236; break;
                case 250: maskEnd = 34; break;
                case 251: maskEnd = 222; break;
                case 252: maskEnd = 154; break;
                case 253: maskEnd = 41; break;
                case 254: maskEnd = 9; break;
                default: maskEnd = 101; break;
            }
            int keyByte2 = maskEnd;
            // The low and high bytes of maskStart1 each have the table value subtracted and are
            // wrapped into 0..255. For example, with 0x353C and a table value of 100, the low byte
            // gives 60 - 100 = -40, wrapped to 216, and the high byte gives 53 - 100 = -47,
            // wrapped to 209.
            int keyByte1 = (maskStart1 & 0xFF) - keyByte2;
            if (keyByte1 < 0) keyByte1 += 256;
            maskEnd = ((maskStart1 & 0xFFFF) >>> 8) - keyByte2;
            if (maskEnd < 0) maskEnd += 256;
            int idx = 0;
            do {
                // Even positions use keyByte1 and odd positions use the other running key. After
                // each character is XORed, its key is rotated left by 5 within 8 bits and XORed
                // with the newly decoded character. For example, 0x81 rotates to 0x30. Each output
                // character therefore depends on every earlier character that used the same key.
                switch (idx % 2) {
                    case 0:
                        arr[idx] = (char)(arr[idx] ^ keyByte1);
                        keyByte1 = (((keyByte1 << 5 | keyByte1 >>> 3) & 0xFF) ^ arr[idx]) & 0xFF;
                        break;
                    case 1:
                        arr[idx] = (char)(arr[idx] ^ maskEnd);
                        maskEnd = (((maskEnd << 5 | maskEnd >>> 3) & 0xFF) ^ arr[idx]) & 0xFF;
                        break;
                }
                idx++;
                if (idx >= arr.length) break;
            } while (true);
            // Interning makes repeated constants share one instance. The cached copy is what every
            // later call returns.
            decodedCache[maskEnd2] = new String(arr).intern();
        }
        return decodedCache[maskEnd2];
    }


}
