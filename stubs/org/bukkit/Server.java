// Stand-in for the Minecraft server: loads the plug-in named in plugin.yml and runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final List<String> printed = new ArrayList<>();
	private final CommandSender console = printed::add;
	private final PluginDescriptionFile description;
	private final JavaPlugin plugin;

	public Server(File root) throws ReflectiveOperationException {
		Bukkit.server = this;
		description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance();
		plugin.init(description, new File(root, "plugins/" + description.getName()));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// Runs one console line and returns the lines it printed.
	public List<String> console(String line) {
		printed.clear();
		String[] w = line.split(" ", -1);
		if (line.startsWith("/")) {
			w = line.substring(1).split(" ");
			// Only command names from plugin.yml are matched here; Bukkit also accepts the aliases
			// listed there.
			if (description.getCommands().containsKey(w[0])) {
				// The result of onCommand is dropped, whereas Bukkit sends the command's
				// plugin.yml usage to the sender when it is false.
				plugin.onCommand(console, new Command(w[0]), w[0], Arrays.copyOfRange(w, 1, w.length));
			} else {
				printed.add("Unknown command: " + w[0]);
			}
		} else if (w[0].equals("tab")) {
			String name = w[1].substring(1);
			List<String> s = plugin.onTabComplete(console, new Command(name), name, Arrays.copyOfRange(w, 2, w.length));
			printed.addAll(s == null ? players.keySet() : s);
		} else if (w[0].equals("join")) {
			Player p = new Player(w[1]);
			players.put(w[1], p);
			pluginManager.callEvent(new PlayerJoinEvent(p));
		} else if (w[0].equals("chat")) {
			Player p = players.get(w[1]);
			AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, line.split(" ", 3)[2]);
			pluginManager.callEvent(e);
			printed.add(String.format(e.getFormat(), p.getDisplayName(), e.getMessage()));
		} else if (w[0].equals("list")) {
			for (Player p : players.values()) printed.add(p.getPlayerListName());
		}
		return new ArrayList<>(printed);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			try {
				server.console(line).forEach(System.out::println);
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
	}
}
