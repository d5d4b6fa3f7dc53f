// Stand-in for the server API's World: a named world that can spawn fireworks.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;

import standin.Server;

public class World {
    private final Server server;
    private final String name;

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        if (clazz == Firework.class) {
            return clazz.cast(new Firework(UUID.randomUUID(), location));
        }
        // Any class but Firework throws here; Bukkit spawns any spawnable entity class.
        throw new UnsupportedOperationException("Cannot spawn " + clazz.getName());
    }

    @Override
    public String toString() {
        return name;
    }
}
