/*
 * Cleans up a player's plugin state on quit. Players carrying the metadata named by metadataKey
 * are skipped entirely. Otherwise the player leaves the world tracker when one exists. A tracked
 * player then has their killstreak reset to 0 when killstreaks are enabled, their record saved
 * asynchronously, and their entry removed from the player manager.
 */
package me.robin.battlelevels.listeners;

import me.robin.battlelevels.core.BattleLevels;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    /**
     * Metadata name that, when present on a quitting player, skips all quit handling.
     */
    private static final String metadataKey = decode("");

    private BattleLevels plugin;

    public PlayerQuitListener(BattleLevels plugin) {
        this.plugin = plugin;
        // Registers itself, so constructing the listener is enough to start receiving quit events.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    // XORs each character of an obfuscated string constant with a repeating 7-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 252;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 101;
                    break;
                case 4:
                    key = 252;
                    break;
                case 5:
                    key = 220;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars).intern();
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        if (event.getPlayer().hasMetadata(metadataKey)) return;
        // The tracker may be null, so it is checked first.
        if (plugin.getPlayerWorldTracker() != null) plugin.getPlayerWorldTracker().leave(event.getPlayer());
        if (plugin.getPlayerManager().isTracked(event.getPlayer().getUniqueId())) {
            if (plugin.getSettings().isKillstreakEnabled()) plugin.getPlayerManager().getOrCreate(event.getPlayer().getUniqueId()).setKillstreak(0);
            plugin.getPlayerManager().getOrCreate(event.getPlayer().getUniqueId()).saveAsync();
            // Removal comes last so the killstreak reset and the save act on the record before it
            // is dropped.
            plugin.getPlayerManager().remove(event.getPlayer().getUniqueId());
        }
    }

}
