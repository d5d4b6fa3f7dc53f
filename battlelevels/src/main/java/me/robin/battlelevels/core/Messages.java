package me.robin.battlelevels.core;

import java.util.List;

public class Messages {

	private final BattleLevels plugin;

	public Messages(BattleLevels plugin) {
		this.plugin = plugin;
	}

	// The lines at this path of config.yml
	public List<String> getLines(String path) {
		return plugin.getConfig().getStringList(path);
	}

}
