// Stand-in for the server API's LivingEntity: an entity with a type name and a killer.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class LivingEntity extends Entity {
    private final String typeName;
    private Player killer;

    public LivingEntity(UUID id, Location location, String typeName) {
        super(id, location);
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
