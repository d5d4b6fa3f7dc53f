// Stand-in for the PlaceholderAPI plug-in: holds placeholder hooks by identifier.
package me.clip.placeholderapi;

import java.util.LinkedHashMap;
import java.util.Map;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
    private final Map<String, EZPlaceholderHook> hooks = new LinkedHashMap<>();

    public void register(String identifier, EZPlaceholderHook hook) {
        hooks.put(identifier, hook);
    }
}
