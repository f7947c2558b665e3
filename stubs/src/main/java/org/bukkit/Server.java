package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

// Stand-in of the server: one flat world, the plug-ins it loaded by their plugin.yml and the commands they declare.
public class Server {

	private final File folder;
	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, Command> commands = new HashMap<String, Command>();

	// The plug-ins keep their data under folder/plugins/<name>/.
	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	public World getWorld(String name) {
		return this.world.getName().equals(name) ? this.world : null;
	}

	public PluginManager getPluginManager() {
		return this.pluginManager;
	}

	// Reads plugin.yml from the loader, creates the main class, gives it its data folder and enables it.
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			if (in == null) {
				throw new IOException("no plugin.yml");
			}
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Class<?> main = Class.forName((String) description.get("main"), true, loader);
		JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
		plugin.init(this, new File(this.folder, "plugins/" + name));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			this.commands.put(entry.getKey(), new Command((String) entry.getValue().get("usage"), plugin));
		}
		this.plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	// Runs a command line without its slash; when the plug-in returns false the sender gets the usage.
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		Command command = this.commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		// No check of the permission in plugin.yml, unlike Bukkit, which refuses such senders
		// first.
		if (command.getPlugin().onCommand(sender, command, words[0], args)) {
			return true;
		}
		// Bukkit skips an empty usage and sends several lines one by one.
		sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		return false;
	}

	public void stop() {
		for (JavaPlugin plugin : this.plugins) {
			plugin.onDisable();
		}
		this.plugins.clear();
	}
}
