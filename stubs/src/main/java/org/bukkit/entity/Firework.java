// Stand-in for the server API's Firework: detonating it prints where it went off.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Firework extends Entity {
    public Firework(UUID id, Location location) {
        super(id, location);
    }

    public void detonate() {
        getWorld().getServer().getOutput().println("Firework went off at " + getLocation());
    }
}
