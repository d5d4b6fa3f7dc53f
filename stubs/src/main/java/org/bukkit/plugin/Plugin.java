// Stand-in for the server API's Plugin: a named plug-in.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
