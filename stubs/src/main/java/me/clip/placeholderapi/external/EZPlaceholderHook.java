// Stand-in for PlaceholderAPI's EZPlaceholderHook: a placeholder provider for one identifier.
package me.clip.placeholderapi.external;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class EZPlaceholderHook {
    private final Plugin plugin;
    private final String identifier;

    public EZPlaceholderHook(Plugin plugin, String identifier) {
        this.plugin = plugin;
        this.identifier = identifier;
    }

    public boolean hook() {
        PlaceholderAPIPlugin api = (PlaceholderAPIPlugin) Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
        api.register(identifier, this);
        // Always true, replacing a same-identifier hook; PlaceholderAPI refuses duplicates, giving
        // false.
        return true;
    }

    public abstract String onPlaceholderRequest(Player player, String identifier);
}
