// Stand-in for Bukkit's static access to the running server, which the server stand-in sets.
package org.bukkit;

public final class Bukkit {
	private static Server server;

	public static void setServer(Server running) {
		server = running;
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}
}
