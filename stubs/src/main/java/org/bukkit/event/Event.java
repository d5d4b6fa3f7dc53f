// Stand-in for the server API's Event: base class of all events.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
