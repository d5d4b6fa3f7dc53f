// Stand-in for the server API's Player: a named living entity that receives messages.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final Set<String> metadata = new HashSet<>();

    public Player(UUID id, Location location, String name) {
        super(id, location, "PLAYER");
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        getWorld().getServer().getOutput().println("[" + name + "] " + message);
    }

    public boolean hasMetadata(String key) {
        return metadata.contains(key);
    }

    public void addMetadata(String key) {
        metadata.add(key);
    }

    public int getLevel() {
        return 0;
    }

    public int getTotalExperience() {
        return 0;
    }
}
