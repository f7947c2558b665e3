package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

// Stand-in of the server's console: loads one plug-in jar in the current folder, then reads lines:
// "/itemcase ..." runs as the player (an op at 0.5 64 0.5), "hold MATERIAL", "look X Y Z" and
// "break X Y Z" act as the player, "stop" or the end of input disables the plug-ins and exits,
// and any other line is a command of the console. It prints what the player gets and what the world shows.
public class Console {

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.out.println("usage: java -jar server.jar <plugin jar>");
			System.exit(2);
		}
		Server server = new Server(new File("."));
		World world = server.getWorld("world");
		Player player = new Player(new Location(world, 0.5, 64, 0.5), true);
		CommandSender console = System.out::println;
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() },
				Console.class.getClassLoader());
		server.loadPlugin(loader);
		print(world, player);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			String[] words = line.trim().split(" +");
			try {
				if (line.startsWith("/")) {
					server.dispatchCommand(player, line.substring(1));
				} else if (words[0].equals("hold")) {
					player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[1])));
				} else if (words[0].equals("look")) {
					player.lookAt(Integer.parseInt(words[1]) + 0.5, Integer.parseInt(words[2]) + 0.5,
							Integer.parseInt(words[3]) + 0.5);
				} else if (words[0].equals("break")) {
					player.breakBlock(world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
							Integer.parseInt(words[3])));
				} else if (!words[0].isEmpty()) {
					server.dispatchCommand(console, line.trim());
				}
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
			print(world, player);
		}
		server.stop();
		print(world, player);
	}

	// Prints and forgets what the player got and what changed in the world since the last call.
	private static void print(World world, Player player) {
		List<String> messages = player.getMessages();
		for (String message : messages) {
			System.out.println("[player] " + message);
		}
		messages.clear();
		for (Object change : world.getLog()) {
			System.out.println("[world] " + (change instanceof ArmorStand ? "spawned " : "") + change);
		}
		world.getLog().clear();
	}
}
