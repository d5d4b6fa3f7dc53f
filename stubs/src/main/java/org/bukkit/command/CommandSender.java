// Stand-in for the server API's CommandSender: something with a name that receives messages.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();
}
