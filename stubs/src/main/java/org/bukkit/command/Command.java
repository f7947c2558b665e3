package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

// Stand-in of the server API: a command a plug-in declares in its plugin.yml.
public class Command {

	private final String usage;
	private final JavaPlugin plugin;

	public Command(String usage, JavaPlugin plugin) {
		this.usage = usage;
		this.plugin = plugin;
	}

	public String getUsage() {
		return this.usage;
	}

	/**
	 * In Bukkit this is on PluginCommand, not Command.
	 */
	public JavaPlugin getPlugin() {
		return this.plugin;
	}
}
