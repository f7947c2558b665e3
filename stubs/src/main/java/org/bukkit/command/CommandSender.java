package org.bukkit.command;

// Stand-in of the server API: whoever runs a command, a player or the console.
public interface CommandSender {

	/**
	 * One method only, unlike Bukkit's, so a lambda can be a sender.
	 */
	void sendMessage(String message);
}
