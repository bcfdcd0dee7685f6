/*
 * Static helpers that keep ranks and player assignments in the settings singleton's data: each
 * rank is a section under "ranks" holding a "prefix", each player a section under "players" keyed
 * by UUID holding "rank" and "username". Every write saves and then reloads the data. A player
 * looked up without a saved entry is given the rank "default" on the spot.
 */
package me.tellenia.uniqueranks;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class Util {
	private static SettingsManager sm = SettingsManager.getInstance();
	
	private static ConfigurationSection getRanks() {
		ConfigurationSection ranks = sm.getData().getConfigurationSection("ranks");
		if(ranks != null) return ranks;
		sm.getData().createSection("ranks");
		sm.saveData();
		// Looks the section up again now that it has been created and saved.
		return getRanks();
	}
	
	private static ConfigurationSection getPlayers() {
		ConfigurationSection players = sm.getData().getConfigurationSection("players");
		if(players != null) return players;
		sm.getData().createSection("players");
		sm.saveData();
		return getPlayers();
	}
	
	public static boolean rankExists(String rank) {
		return getRanks().contains(rank);
	}
	
	public static void createRank(String rank, String prefix) {
		// createSection replaces any existing section of that name, which is why Main checks
		// rankExists first.
		ConfigurationSection rs = getRanks().createSection(rank);
		rs.set("prefix", prefix);
		sm.saveData();
		sm.reloadData();
	}
	
	public static void deleteRank(String rank) {
		// Setting a path to null removes the key and everything under it.
		getRanks().set(rank, null);
		sm.saveData();
		sm.reloadData();
	}
	
	public static void setPrefix(String rank, String prefix) {
		// Null for an unknown rank, so callers check rankExists first.
		ConfigurationSection rs = getRanks().getConfigurationSection(rank);
		rs.set("prefix", prefix);
		sm.saveData();
		sm.reloadData();
	}
	
	public static List<String> listRanks() {
		List<String> l = new ArrayList<String>();
		l.addAll(getRanks().getKeys(false));
		return l;
	}
	
	public static String getPrefix(String rank) {
		ConfigurationSection rs = getRanks().getConfigurationSection(rank);
		return rs == null ? null : rs.getString("prefix");
	}
	
	public static String getPrefix(Player p) {
		return getPrefix(getPlayerRank(p));
	}
	
	public static void setRank(Player p, String rank) {
		// createSection replaces the player's old entry, so the stored username is refreshed along
		// with the rank.
		ConfigurationSection ps = getPlayers().createSection(p.getUniqueId().toString());
		ps.set("rank", rank);
		ps.set("username", p.getName());
		// Reads the rank just set in memory; since the entry now exists, getPlayerRank does not
		// call back into setRank.
		p.setPlayerListName(getFullDName(p));
		sm.saveData();
		sm.reloadData();
	}
	
	public static String getPlayerRank(Player p) {
		String uuid = p.getUniqueId().toString();
		if(getPlayers().contains(uuid)) {
			ConfigurationSection ps = getPlayers().getConfigurationSection(uuid);
			return ps.getString("rank");
		}
		// No rank named "default" is created here, so such a player shows without a prefix unless
		// a rank of that name exists.
		setRank(p, "default");
		return "default";
	}
	
	public static String getFullDName(Player p) {
		String prefix = getPrefix(p);
		if(prefix == null) return p.getDisplayName();
		return prefix + " " + p.getDisplayName();
	}
}
