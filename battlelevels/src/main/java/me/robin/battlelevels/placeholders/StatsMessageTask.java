package me.robin.battlelevels.placeholders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.robin.battlelevels.api.BattleLevelsAPI;
import me.robin.battlelevels.core.BattleLevels;
import me.robin.battlelevels.core.GrinderFlags;
import me.robin.battlelevels.util.NumberFormatter;
import me.robin.battlelevels.objects.BattlePlayer;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class StatsMessageTask extends BukkitRunnable {
   final String messageKey;
   final String playerName;
   final CommandSender sender;
   final PlaceholderListener listener;
   private static final String[] encryptedStrings;
   private static final String[] decodedStrings;

   StatsMessageTask(PlaceholderListener listener, String messageKey, String playerName, CommandSender sender) {
      this.listener = listener;
      this.messageKey = messageKey;
      this.playerName = playerName;
      this.sender = sender;
   }

   public void run() {
      List<String> lines = PlaceholderListener.getPlugin(this.listener).getMessages().getLines(decode(32568, -7781) + this.messageKey);
      BattlePlayer player = null;
      if (this.playerName != null) {
         player = BattleLevelsAPI.findPlayer(this.playerName);
      } else if (this.sender instanceof Player) {
         player = PlaceholderListener.getPlugin(this.listener).getPlayerManager().getPlayer(((Player)this.sender).getUniqueId());
      }

      if (player == null) {
         this.sender.sendMessage(PlaceholderListener.getPlugin(this.listener).getSettings().getPlayerNotFoundMessage());
      } else {
         String multiplier = NumberFormatter.format(player.getMultiplier());
         if (player.getPlayer() == null) {
            // offline players show the configured fallback instead of their multiplier
            multiplier = PlaceholderListener.getPlugin(this.listener).getSettings().getOfflineValue();
         }

         GrinderFlags settings = PlaceholderListener.getPlugin(this.listener).getSettings();
         double bonus = settings.getBonusPerLevel() * player.getLevel();
         if (bonus > PlaceholderListener.getPlugin(this.listener).getSettings().getMaxBonus()) {
            bonus = PlaceholderListener.getPlugin(this.listener).getSettings().getMaxBonus();
         }

         String xpLevel = player.getPlayer() == null ? PlaceholderListener.getPlugin(this.listener).getSettings().getOfflineValue() : String.valueOf(player.getPlayer().getLevel());
         String totalXp = player.getPlayer() == null ? PlaceholderListener.getPlugin(this.listener).getSettings().getOfflineValue() : String.valueOf(player.getPlayer().getTotalExperience());
         double reward = player.getLevel() * PlaceholderListener.getPlugin(this.listener).getSettings().getRewardPerLevel();
         if (reward > PlaceholderListener.getPlugin(this.listener).getSettings().getMaxReward()) {
            reward = PlaceholderListener.getPlugin(this.listener).getSettings().getMaxReward();
         }

         List<String> output = new ArrayList<>();
         Map<String, Set<Integer>> topEntries = new HashMap<>();
         for(String alias : PlaceholderListener.getAliases(this.listener)) {
            topEntries.put(alias, new HashSet<>());
         }

         for(String line : lines) {
            line = line.replace(decode(32551, 11430), String.valueOf(player.getKillstreak())).replace(decode(32513, -29988), String.valueOf(player.getKillstreak())).replace(decode(32544, 16479), String.valueOf(player.getDeaths())).replace(decode(32564, -4566), String.valueOf(player.getDeaths())).replace(decode(32573, 6746), String.valueOf(player.getKills())).replace(decode(32522, 17075), String.valueOf(player.getKills())).replace(decode(32545, 5029), player.getName()).replace(decode(32562, 21729), player.getName()).replace(decode(32518, -20714), String.valueOf(player.getLevel())).replace(decode(32517, -29458), String.valueOf(player.getLevel())).replace(decode(32565, -30929), NumberFormatter.format(player.getScore())).replace(decode(32552, 31901), NumberFormatter.format(player.getScore())).replace(decode(32512, -1485), String.valueOf("".toCharArray()[0])).replace(decode(32547, 16621), String.valueOf("".toCharArray()[0])).replace(decode(32521, -31956), String.valueOf("".toCharArray()[0])).replace(decode(32575, 26110), String.valueOf("".toCharArray()[0])).replace(decode(32559, 32146), String.valueOf("".toCharArray()[0])).replace(decode(32516, -31895), String.valueOf("".toCharArray()[0])).replace(decode(32515, -19708), String.valueOf(player.getTopStreak())).replace(decode(32546, -11440), String.valueOf(player.getTopStreak())).replace(decode(32555, -24150), PlaceholderListener.getPlugin(this.listener).getRankManager().getRank(player)).replace(decode(32567, 7078), PlaceholderListener.getPlugin(this.listener).getRankManager().getRank(player)).replace(decode(32554, 14740), NumberFormatter.format(bonus)).replace(decode(32574, -17548), NumberFormatter.format(bonus)).replace(decode(32553, -24451), multiplier).replace(decode(32572, -26676), multiplier).replace(decode(32570, 13140), xpLevel).replace(decode(32556, -14392), xpLevel).replace(decode(32560, 27304), totalXp);
            if (player.getLevel() == PlaceholderListener.getPlugin(this.listener).getSettings().getMaxLevel()) {
               // nothing left to reach at the highest level
               line = line.replace(decode(32548, 20615), "").replace(decode(32523, -6150), "");
            } else {
               line = line.replace(decode(32548, 20615), NumberFormatter.format(PlaceholderListener.getPlugin(this.listener).getLevelManager().getNeededFor(player.getLevel() + 1) - player.getScore()));
               line = line.replace(decode(32523, -6150), NumberFormatter.format(PlaceholderListener.getPlugin(this.listener).getLevelManager().getNeededFor(player.getLevel() + 1) - player.getScore()));
            }

            line = line.replace(decode(32549, 25026), player.getBar()).replace(decode(32566, -1943), player.getBar()).replace(decode(32514, -3144), String.valueOf(player.getKdr())).replace(decode(32550, 4563), NumberFormatter.format(player.getKdr())).replace(decode(32571, -10027), NumberFormatter.format(reward)).replace(decode(32569, 9323), NumberFormatter.format(reward)).replace(decode(32563, -15423), String.valueOf(player.getProgress())).replace(decode(32557, -12165), String.valueOf(player.getProgress()));
            line = ChatColor.translateAlternateColorCodes('&', PlaceholderListener.replacePlaceholders(this.listener, line));
            PlaceholderListener.collectEntries(this.listener, line, topEntries);
            output.add(line);
         }

         for(Map.Entry<String, Set<Integer>> entry : topEntries.entrySet()) {
            if (entry.getValue().isEmpty()) {
               continue;
            }

            int highest = Collections.max(entry.getValue());
            List<Map.Entry<String, Double>> top = BattleLevelsAPI.getTop(entry.getKey(), highest);

            for(int rank : entry.getValue()) {
               String name = top.size() >= rank ? top.get(rank - 1).getKey() : "";
               String value = top.size() < rank ? "" : NumberFormatter.format(top.get(rank - 1).getValue());

               for(int i = 0; i < output.size(); ++i) {
                  output.set(i, output.get(i).replace(decode(32558, -23301) + entry.getKey() + rank + decode(32561, 12909), name));
                  output.set(i, output.get(i).replace(decode(32558, -23301) + entry.getKey() + rank + decode(32519, -15854), value));
               }
            }
         }

         for(String message : output) {
            this.sender.sendMessage(message);
         }
      }

      if (BattleLevels.guardFlag != 0) {
         ++PlaceholderListener.guard;
      }

   }

   // Decodes and caches the string table entry selected by the given id and seed.
   private static String decode(int id, int seed) {
      int index = (id ^ 32547) & '\uffff';
      if (decodedStrings[index] == null) {
         char[] chars = encryptedStrings[index].toCharArray();
         int key;
         switch(chars[0] & 255) {
         case 0:
            key = 220;
            break;
         case 1:
            key = 244;
            break;
         case 2:
            key = 200;
            break;
         case 3:
            key = 157;
            break;
         case 4:
            key = 102;
            break;
         case 5:
            key = 181;
            break;
         case 6:
            key = 247;
            break;
         case 7:
            key = 114;
            break;
         case 8:
            key = 245;
            break;
         case 9:
            key = 61;
            break;
         case 10:
            key = 91;
            break;
         case 11:
            key = 158;
            break;
         case 12:
            key = 58;
            break;
         case 13:
            key = 233;
            break;
         case 14:
            key = 96;
            break;
         case 15:
            key = 116;
            break;
         case 16:
            key = 222;
            break;
         case 17:
            key = 193;
            break;
         case 18:
            key = 2;
            break;
         case 19:
            key = 139;
            break;
         case 20:
            key = 145;
            break;
         case 21:
            key = 112;
            break;
         case 22:
            key = 241;
            break;
         case 23:
            key = 209;
            break;
         case 24:
            key = 6;
            break;
         case 25:
            key = 144;
            break;
         case 26:
            key = 51;
            break;
         case 27:
            key = 236;
            break;
         case 28:
            key = 142;
            break;
         case 29:
            key = 197;
            break;
         case 30:
            key = 206;
            break;
         case 31:
            key = 8;
            break;
         case 32:
            key = 101;
            break;
         case 33:
            key = 131;
            break;
         case 34:
            key = 253;
            break;
         case 35:
            key = 178;
            break;
         case 36:
            key = 50;
            break;
         case 37:
            key = 68;
            break;
         case 38:
            key = 49;
            break;
         case 39:
            key = 203;
            break;
         case 40:
            key = 242;
            break;
         case 41:
            key = 154;
            break;
         case 42:
            key = 94;
            break;
         case 43:
            key = 3;
            break;
         case 44:
            key = 151;
            break;
         case 45:
            key = 109;
            break;
         case 46:
            key = 86;
            break;
         case 47:
            key = 195;
            break;
         case 48:
            key = 124;
            break;
         case 49:
            key = 161;
            break;
         case 50:
            key = 21;
            break;
         case 51:
            key = 34;
            break;
         case 52:
            key = 201;
            break;
         case 53:
            key = 191;
            break;
         case 54:
            key = 248;
            break;
         case 55:
            key = 223;
            break;
         case 56:
            key = 55;
            break;
         case 57:
            key = 104;
            break;
         case 58:
            key = 98;
            break;
         case 59:
            key = 254;
            break;
         case 60:
            key = 169;
            break;
         case 61:
            key = 141;
            break;
         case 62:
            key = 168;
            break;
         case 63:
            key = 42;
            break;
         case 64:
            key = 59;
            break;
         case 65:
            key = 7;
            break;
         case 66:
            key = 45;
            break;
         case 67:
            key = 196;
            break;
         case 68:
            key = 22;
            break;
         case 69:
            key = 36;
            break;
         case 70:
            key = 237;
            break;
         case 71:
            key = 190;
            break;
         case 72:
            key = 152;
            break;
         case 73:
            key = 74;
            break;
         case 74:
            key = 30;
            break;
         case 75:
            key = 15;
            break;
         case 76:
            key = 134;
            break;
         case 77:
            key = 149;
            break;
         case 78:
            key = 63;
            break;
         case 79:
            key = 202;
            break;
         case 80:
            key = 80;
            break;
         case 81:
            key = 106;
            break;
         case 82:
            key = 218;
            break;
         case 83:
            key = 235;
            break;
         case 84:
            key = 126;
            break;
         case 85:
            key = 228;
            break;
         case 86:
            key = 62;
            break;
         case 87:
            key = 113;
            break;
         case 88:
            key = 77;
            break;
         case 89:
            key = 136;
            break;
         case 90:
            key = 43;
            break;
         case 91:
            key = 166;
            break;
         case 92:
            key = 129;
            break;
         case 93:
            key = 119;
            break;
         case 94:
            key = 194;
            break;
         case 95:
            key = 187;
            break;
         case 96:
            key = 232;
            break;
         case 97:
            key = 217;
            break;
         case 98:
            key = 165;
            break;
         case 99:
            key = 155;
            break;
         case 100:
            key = 97;
            break;
         case 101:
            key = 122;
            break;
         case 102:
            key = 208;
            break;
         case 103:
            key = 212;
            break;
         case 104:
            key = 255;
            break;
         case 105:
            key = 150;
            break;
         case 106:
            key = 230;
            break;
         case 107:
            key = 67;
            break;
         case 108:
            key = 140;
            break;
         case 109:
            key = 229;
            break;
         case 110:
            key = 250;
            break;
         case 111:
            key = 85;
            break;
         case 112:
            key = 224;
            break;
         case 113:
            key = 107;
            break;
         case 114:
            key = 87;
            break;
         case 115:
            key = 108;
            break;
         case 116:
            key = 125;
            break;
         case 117:
            key = 84;
            break;
         case 118:
            key = 92;
            break;
         case 119:
            key = 185;
            break;
         case 120:
            key = 189;
            break;
         case 121:
            key = 148;
            break;
         case 122:
            key = 72;
            break;
         case 123:
            key = 188;
            break;
         case 124:
            key = 88;
            break;
         case 125:
            key = 211;
            break;
         case 126:
            key = 75;
            break;
         case 127:
            key = 221;
            break;
         case 128:
            key = 171;
            break;
         case 129:
            key = 226;
            break;
         case 130:
            key = 76;
            break;
         case 131:
            key = 133;
            break;
         case 132:
            key = 162;
            break;
         case 133:
            key = 90;
            break;
         case 134:
            key = 19;
            break;
         case 135:
            key = 159;
            break;
         case 136:
            key = 103;
            break;
         case 137:
            key = 57;
            break;
         case 138:
            key = 215;
            break;
         case 139:
            key = 251;
            break;
         case 140:
            key = 243;
            break;
         case 141:
            key = 60;
            break;
         case 142:
            key = 40;
            break;
         case 143:
            key = 173;
            break;
         case 144:
            key = 153;
            break;
         case 145:
            key = 246;
            break;
         case 146:
            key = 95;
            break;
         case 147:
            key = 146;
            break;
         case 148:
            key = 37;
            break;
         case 149:
            key = 192;
            break;
         case 150:
            key = 164;
            break;
         case 151:
            key = 186;
            break;
         case 152:
            key = 12;
            break;
         case 153:
            key = 225;
            break;
         case 154:
            key = 11;
            break;
         case 155:
            key = 167;
            break;
         case 156:
            key = 25;
            break;
         case 157:
            key = 41;
            break;
         case 158:
            key = 175;
            break;
         case 159:
            key = 130;
            break;
         case 160:
            key = 83;
            break;
         case 161:
            key = 13;
            break;
         case 162:
            key = 89;
            break;
         case 163:
            key = 29;
            break;
         case 164:
            key = 28;
            break;
         case 165:
            key = 213;
            break;
         case 166:
            key = 252;
            break;
         case 167:
            key = 110;
            break;
         case 168:
            key = 199;
            break;
         case 169:
            key = 93;
            break;
         case 170:
            key = 105;
            break;
         case 171:
            key = 33;
            break;
         case 172:
            key = 39;
            break;
         case 173:
            key = 174;
            break;
         case 174:
            key = 231;
            break;
         case 175:
            key = 10;
            break;
         case 176:
            key = 78;
            break;
         case 177:
            key = 14;
            break;
         case 178:
            key = 111;
            break;
         case 179:
            key = 26;
            break;
         case 180:
            key = 9;
            break;
         case 181:
            key = 177;
            break;
         case 182:
            key = 69;
            break;
         case 183:
            key = 120;
            break;
         case 184:
            key = 183;
            break;
         case 185:
            key = 143;
            break;
         case 186:
            key = 205;
            break;
         case 187:
            key = 198;
            break;
         case 188:
            key = 219;
            break;
         case 189:
            key = 16;
            break;
         case 190:
            key = 240;
            break;
         case 191:
            key = 207;
            break;
         case 192:
            key = 128;
            break;
         case 193:
            key = 118;
            break;
         case 194:
            key = 71;
            break;
         case 195:
            key = 121;
            break;
         case 196:
            key = 18;
            break;
         case 197:
            key = 79;
            break;
         case 198:
            key = 27;
            break;
         case 199:
            key = 147;
            break;
         case 200:
            key = 123;
            break;
         case 201:
            key = 73;
            break;
         case 202:
            key = 65;
            break;
         case 203:
            key = 239;
            break;
         case 204:
            key = 1;
            break;
         case 205:
            key = 170;
            break;
         case 206:
            key = 100;
            break;
         case 207:
            key = 66;
            break;
         case 208:
            key = 204;
            break;
         case 209:
            key = 138;
            break;
         case 210:
            key = 46;
            break;
         case 211:
            key = 52;
            break;
         case 212:
            key = 227;
            break;
         case 213:
            key = 182;
            break;
         case 214:
            key = 44;
            break;
         case 215:
            key = 24;
            break;
         case 216:
            key = 35;
            break;
         case 217:
            key = 156;
            break;
         case 218:
            key = 137;
            break;
         case 219:
            key = 54;
            break;
         case 220:
            key = 53;
            break;
         case 221:
            key = 38;
            break;
         case 222:
            key = 172;
            break;
         case 223:
            key = 5;
            break;
         case 224:
            key = 70;
            break;
         case 225:
            key = 0;
            break;
         case 226:
            key = 249;
            break;
         case 227:
            key = 214;
            break;
         case 228:
            key = 32;
            break;
         case 229:
            key = 176;
            break;
         case 230:
            key = 180;
            break;
         case 231:
            key = 127;
            break;
         case 232:
            key = 17;
            break;
         case 233:
            key = 47;
            break;
         case 234:
            key = 184;
            break;
         case 235:
            key = 115;
            break;
         case 236:
            key = 4;
            break;
         case 237:
            key = 234;
            break;
         case 238:
            key = 48;
            break;
         case 239:
            key = 20;
            break;
         case 240:
            key = 81;
            break;
         case 241:
            key = 23;
            break;
         case 242:
            key = 31;
            break;
         case 243:
            key = 210;
            break;
         case 244:
            key = 238;
            break;
         case 245:
            key = 99;
            break;
         case 246:
            key = 135;
            break;
         case 247:
            key = 163;
            break;
         case 248:
            key = 132;
            break;
         case 249:
            key = 56;
            break;
         case 250:
            key = 160;
            break;
         case 251:
            key = 179;
            break;
         case 252:
            key = 64;
            break;
         case 253:
            key = 216;
            break;
         case 254:
            key = 117;
            break;
         default:
            key = 82;
         }

         int evenKey = (seed & 255) - key;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((seed & '\uffff') >>> 8) - key;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for(int i = 0; i < chars.length; ++i) {
            if (i % 2 == 0) {
               chars[i] = (char)(chars[i] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
            } else {
               chars[i] = (char)(chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
            }
         }

         decodedStrings[index] = (new String(chars)).intern();
      }

      return decodedStrings[index];
   }

   // Unpacks the length-prefixed string table; each chunk is XOR-masked by its position modulo 7.
   static {
      String[] strings = new String[43];
      int count = 0;
      String packed = "";
      int packedLength = ("").length();
      char chunkLength = '\u0006';
      int position = -1;
      boolean secondBlock = false;

      while(true) {
         ++position;
         char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 17;
               break;
            case 1:
               mask = 106;
               break;
            case 2:
               mask = 78;
               break;
            case 3:
               mask = 130;
               break;
            case 4:
               mask = 75;
               break;
            case 5:
               mask = 102;
               break;
            default:
               mask = 71;
            }

            chunk[index] = (char)(chunk[index] ^ mask);
            ++index;
         } while(index < chunk.length);

         strings[count++] = (new String(chunk)).intern();
         position += chunkLength;
         if (position < packedLength) {
            chunkLength = packed.charAt(position);
         } else if (!secondBlock) {
            packed = "";
            packedLength = ("").length();
            chunkLength = '\u0007';
            position = -1;
            secondBlock = true;
         } else {
            break;
         }
      }

      encryptedStrings = strings;
      decodedStrings = new String[43];
   }
}
