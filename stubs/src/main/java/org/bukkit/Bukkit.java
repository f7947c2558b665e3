package org.bukkit;

// Stand-in of the server API: the one running server, set by the Server stand-in when it starts.
public final class Bukkit {

	static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}
}
