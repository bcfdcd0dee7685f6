/*
 * Bukkit plugin that gives each player a rank whose prefix appears before their name in the tab
 * list and in chat, and lets commands create, delete, re-prefix, list and assign ranks. Enabling
 * sets up the shared settings singleton and registers this class as its own event listener. The
 * join and chat handlers and every command then read and write rank data through Util's static
 * methods, which save and reload the data after each change.
 */
package me.tellenia.uniqueranks;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Holds a placeholder until onEnable copies in the version from the plugin description; the
	 * help header and reload messages show it.
	 */
	public String version = "0.0.0";
	
	private SettingsManager sm;
	
	public void onEnable() {
		sm = SettingsManager.getInstance();
		// Setup runs before the listener is registered, so no join or chat event reaches Util
		// before the settings are set up.
		sm.setup(this);
		version = this.getDescription().getVersion();
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}
	
	@EventHandler
	public void on(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Looking up the prefix stores a player with no saved rank under "default", so a first
		// join also writes data.
		p.setPlayerListName(Util.getFullDName(p));
	}
	
	@EventHandler
	public void on(final AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		String prefix = Util.getPrefix(p);
		String playerFullDName = Util.getFullDName(p);
		// Same prefixed form as getFullDName but built on the login name, for formats that hold
		// that name instead of the display name.
		String playerFullNName = (prefix == null ? p.getName() : prefix + " " + p.getName());
		p.setPlayerListName(playerFullDName);
		String oldFormat = e.getFormat();
		String newFormat = oldFormat;
		// Each branch rewrites only the first match, and the chain stops at the first branch that
		// applies. A format already holding the display name gets the prefixed display name. One
		// holding only the raw name gets the prefix plus raw name. Otherwise the prefix goes in
		// front of the first name placeholder, so String.format still fills in the player later. A
		// format with none of these stays as it is.
		if(oldFormat.contains(p.getDisplayName())) {
			newFormat = StringUtils.replaceOnce(oldFormat, p.getDisplayName(), playerFullDName);
		} else if(oldFormat.contains(p.getName())) {
			newFormat = StringUtils.replaceOnce(oldFormat, p.getName(), playerFullNName);
		} else if(oldFormat.contains("%s")) {
			// Example: with prefix "§6[VIP]" the format "<%s> %s" becomes "<§6[VIP] %s> %s", so
			// only the sender slot gets the prefix and the message slot is left alone.
			newFormat = StringUtils.replaceOnce(oldFormat, "%s", prefix == null ? "%s" : prefix + " %s");
		} else if(oldFormat.contains("%1$s")) {
			newFormat = StringUtils.replaceOnce(oldFormat, "%1$s", prefix == null ? "%1$s" : prefix + " %1$s");
		}
		e.setFormat(newFormat);
	}
	
	/**
	 * Every branch returns true, so Bukkit never prints the plugin.yml usage text; each command
	 * prints its own usage line on bad arguments instead.
	 */
	public boolean onCommand(final CommandSender sender, final Command cmd, final String commandLabel, final String[] args) {
		if (cmd.getName().equalsIgnoreCase("uniqueranks")) {
			if(args.length == 1 && args[0].equalsIgnoreCase("list")) {
				listranksCommand(sender);
				return true;
			} else if(args.length == 1 && args[0].equalsIgnoreCase("reload")) {
				sm.reloadConfig();
				sm.reloadData();
				sender.sendMessage("§aUniqueRanks " + version + ": Config/data reloaded!");
				return true;
			}
			// Any other argument list, including none, falls through to the help menu.
			sender.sendMessage("§2------- UniqueRanks " + version + " -------");
            sender.sendMessage("§b/uniqueranks §7§o - View this help menu");
            sender.sendMessage("§b/createrank <rank> <prefix> §7§o - Create a rank");
            sender.sendMessage("§b/setrank <player> <rank> §7§o - Set a player's rank");
            sender.sendMessage("§b/listranks §7§o - List ranks");
            sender.sendMessage("§b/setprefix <rank> <prefix> §7§o - Set a rank's prefix");
            sender.sendMessage("§b/deleterank <rank> §7§o - Delete a rank");
            sender.sendMessage("§b/rluniqueranks §7§o - Reload UniqueRanks config/data");
            sender.sendMessage("§3Made by ExampleAuthor");
            sender.sendMessage("§2------------------------------");
		} else if(cmd.getName().equalsIgnoreCase("createrank")) {
			if(args.length < 2) {
				sender.sendMessage("§cUsage: /createrank <rank> <prefix>");
			} else {
				String rankName = args[0];
				// Checked before the exists test so a name holding spaces, dots or symbols never
				// becomes a config path, where a dot would split it into nested sections.
				if(!StringUtils.isAlphanumeric(rankName)) {
					sender.sendMessage("§cThe rank name must be alphanumeric!");
					return true;
				}
				// Every word after the rank name forms the prefix, joined by single spaces, and
				// '&' codes become colour codes; e.g. "/createrank vip &6[VIP] Gold" stores
				// "§6[VIP] Gold".
				String prefix = ChatColor.translateAlternateColorCodes('&', StringUtils.join(args, " ", 1, args.length));
				if(Util.rankExists(rankName)) {
					sender.sendMessage("§cThere is already a rank with that name!");
				} else {
					Util.createRank(rankName, prefix);
					sender.sendMessage("§aCreated rank §f" + rankName + "§a with prefix §r" + prefix);
				}
			}
		} else if(cmd.getName().equalsIgnoreCase("deleterank")) {
			if(args.length != 1) {
				sender.sendMessage("§cUsage: /deleterank <rank>");
			} else {
				String rankName = args[0];
				if(!Util.rankExists(rankName)) {
					sender.sendMessage("§cThere is no rank with that name!");
				} else {
					Util.deleteRank(rankName);
					sender.sendMessage("§aRank §f" + rankName + "§a was deleted!");
				}
			}
		} else if(cmd.getName().equalsIgnoreCase("setprefix")) {
			if(args.length < 2) {
				sender.sendMessage("§cUsage: /setprefix <rank> <prefix>");
			} else {
				String rankName = args[0];
				String prefix = ChatColor.translateAlternateColorCodes('&', StringUtils.join(args, " ", 1, args.length));
				if(!Util.rankExists(rankName)) {
					sender.sendMessage("§cThere is no rank with that name!");
				} else {
					Util.setPrefix(rankName, prefix);
					sender.sendMessage("§aChanged rank §f" + rankName + "§a prefix to §r" + prefix);
				}
			}
		} else if(cmd.getName().equalsIgnoreCase("listranks")) {
			listranksCommand(sender);
		} else if (cmd.getName().equalsIgnoreCase("setrank")) {
            // Arguments past the second are ignored.
            if (args.length < 2) {
            	sender.sendMessage("§cUsage: /setrank <player> <rank>");
            } else {
            	String playerName = args[0];
            	String rankName = args[1];
            	if(Util.rankExists(rankName)) {
        			try {
        				// getPlayerExact returns null for an offline or inexact name; Util.setRank
        				// then fails on it and the catch reports the player as not found.
        				Player t = Bukkit.getPlayerExact(playerName);
        				Util.setRank(t, rankName);
        				sender.sendMessage("§aSet!");
        			} catch(Exception e) {
        				sender.sendMessage("§cThat player could not be found! You must use exact player names with this command.");
        			}
        		} else {
                	sender.sendMessage("§cRank " + rankName + " does not exist!");
        		}
            }
        } else if(cmd.getName().equalsIgnoreCase("rluniqueranks")) {
        	// Does the same as "/uniqueranks reload".
        	sm.reloadConfig();
        	sm.reloadData();
			sender.sendMessage("§aUniqueRanks " + version + ": Config/data reloaded!");
		}
		return true;
	}
	
	private void listranksCommand(CommandSender sender) {
		List<String> ranks = Util.listRanks();
		if(ranks.size() >= 1) {
			sender.sendMessage("§2Ranks:");
			for(String r : ranks) {
				sender.sendMessage("  " + r + " §7- §r" + Util.getPrefix(r));
			}
		} else {
			sender.sendMessage("§bThere are no ranks yet! Create one using /createrank");
		}
	}
	
	 /**
	  * Returning null lets Bukkit fall back to its default completion of online player names,
	  * which covers the first argument of /setrank.
	  */
	 public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
	        if(cmd.getName().equalsIgnoreCase("setrank")) {
	            if(args.length == 2) {
	                return Util.listRanks();
	            }
	        } else if(cmd.getName().equalsIgnoreCase("createrank")) {
	            if(args.length == 2) {
	                // Offers existing prefixes with '§' turned back into '&', the form the command
	                // accepts, so an existing prefix can be reused for a new rank.
	                return Util.listRanks().stream().map(r -> Util.getPrefix(r).replace('§','&')).collect(Collectors.toList());
	            }
	        } else if(cmd.getName().equalsIgnoreCase("setprefix")) {
	        	if(args.length == 1) {
	                return Util.listRanks();
	            } else if(args.length == 2) {
	                return Util.listRanks().stream().map(r -> Util.getPrefix(r).replace('§','&')).collect(Collectors.toList());
	            }
	        } else if(cmd.getName().equalsIgnoreCase("deleterank")) {
	        	if(args.length == 1) {
	        		return Util.listRanks();
	        	}
	        }
	        return null;
	    }
}
