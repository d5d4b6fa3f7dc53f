// Stand-in for the server API's Entity: an id and a location.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * This stub makes Entity a concrete class, whereas in Bukkit Entity is an interface that the
 * server implements.
 */
public class Entity {
    private final UUID id;
    private Location location;

    public Entity(UUID id, Location location) {
        this.id = id;
        this.location = location;
    }

    public UUID getUniqueId() {
        return id;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
