package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

// Stand-in of the server API: the base of a plug-in's main class; its config is
// <data folder>/config.yml read over the config.yml the plug-in ships.
public class JavaPlugin {

	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	// Called by the server before onEnable.
	public final void init(Server server, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public Server getServer() {
		return this.server;
	}

	public FileConfiguration getConfig() {
		if (this.config == null) {
			try {
				this.config = new FileConfiguration(new File(this.dataFolder, "config.yml"),
						getClass().getClassLoader().getResourceAsStream("config.yml"));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return this.config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(this.dataFolder, "config.yml"));
		} catch (IOException e) {
			// The server logs a failed save; this stub throws instead.
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
