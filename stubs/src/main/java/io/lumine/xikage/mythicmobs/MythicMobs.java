// Stand-in for the MythicMobs plug-in: remembers the mythic type of entities.
package io.lumine.xikage.mythicmobs;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.lumine.xikage.mythicmobs.api.bukkit.BukkitAPIHelper;

import org.bukkit.plugin.java.JavaPlugin;

public class MythicMobs extends JavaPlugin {
    /**
     * Types exist here only once set by hand through setMythicType; nothing in this stub spawns or
     * tracks mobs, unlike the MythicMobs plug-in.
     */
    private final Map<UUID, String> types = new HashMap<>();
    private final BukkitAPIHelper apiHelper = new BukkitAPIHelper(this);

    public BukkitAPIHelper getAPIHelper() {
        return apiHelper;
    }

    public void setMythicType(UUID id, String type) {
        types.put(id, type);
    }

    public String getMythicType(UUID id) {
        return types.get(id);
    }
}
