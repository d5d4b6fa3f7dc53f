// Stand-in for MythicMobs' BukkitAPIHelper: tells whether an entity is a mythic mob.
package io.lumine.xikage.mythicmobs.api.bukkit;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.mobs.ActiveMob;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;

import org.bukkit.entity.Entity;

public class BukkitAPIHelper {
    private final MythicMobs plugin;

    public BukkitAPIHelper(MythicMobs plugin) {
        this.plugin = plugin;
    }

    public boolean isMythicMob(Entity entity) {
        return plugin.getMythicType(entity.getUniqueId()) != null;
    }

    public ActiveMob getMythicMobInstance(Entity entity) {
        String type = plugin.getMythicType(entity.getUniqueId());
        // Makes a fresh ActiveMob each call; MythicMobs returns the instance it tracks.
        return type == null ? null : new ActiveMob(new MythicMob(type));
    }
}
