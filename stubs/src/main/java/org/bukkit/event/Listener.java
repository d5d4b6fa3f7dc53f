// Stand-in for the server API's Listener: marks classes holding event handlers.
package org.bukkit.event;

public interface Listener {
}
