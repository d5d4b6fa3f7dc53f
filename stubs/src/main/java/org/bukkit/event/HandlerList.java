// Stand-in for the server API's HandlerList: a plain marker; the PluginManager does the dispatch.
package org.bukkit.event;

public class HandlerList {
}
