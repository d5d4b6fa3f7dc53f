// Stand-in for the server API's Player: a named living entity that receives messages.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {
    private final String name;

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

    /** Nothing sets metadata in the stand-in server. */
    public boolean hasMetadata(String key) {
        return false;
    }

    public int getLevel() {
        return 0;
    }

    public int getTotalExperience() {
        return 0;
    }
}
