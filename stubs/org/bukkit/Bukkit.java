// Stand-in for the Bukkit API's static entry point, backed by the stand-in Server.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static Player getPlayerExact(String name) {
		// Case-sensitive here; Bukkit's getPlayerExact ignores case.
		return server.players.get(name);
	}
}
