/*
 * Exercises the plug-in end to end: each test builds a Server on its own temporary folder and
 * sends it console lines such as slash commands, join, chat, list and tab. It then compares the
 * printed lines, or the raw data.yml text, with exact strings holding § colour codes. Only the
 * restart test reuses a folder, with a second Server.
 */
package me.tellenia.uniqueranks;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives the plug-in through the stand-in server's console, as a server admin would.
class MainTest {
	static final String RELOADED = "§aUniqueRanks 1.0: Config/data reloaded!";
	static final String NO_RANK = "§cThere is no rank with that name!";

	@TempDir
	File dir;
	Server server;

	@BeforeEach
	void start() throws Exception {
		// Enabling happens here, and from now on Bukkit.getPlayerExact sees this server's players.
		server = new Server(dir);
	}

	/**
	 * Lines that print nothing, such as join, add nothing, so expected lists hold only replies.
	 */
	List<String> run(String... lines) {
		List<String> out = new ArrayList<>();
		for (String line : lines) out.addAll(server.console(line));
		return out;
	}

	Path data() {
		return dir.toPath().resolve("plugins/UniqueRanks/data.yml");
	}

	@Test
	void enableSetsUpDataFolderAndRegistersListener() {
		assertTrue(new File(dir, "plugins/UniqueRanks").isDirectory());
		assertEquals(asList("§aCreated rank §fdefault§a with prefix §r§7[M]", "§7[M] Alice"), run("/createrank default &7[M]", "join Alice", "list"));
	}

	@Test
	void joinSetsTabNameAndStoresDefaultRank() throws IOException {
		run("join Alice");
		assertEquals(asList("Alice"), run("list"));
		// Without a rank named default the tab name stays plain; the text check depends on rank
		// being written before username, four spaces deep.
		assertTrue(new String(Files.readAllBytes(data()), "UTF-8").contains("rank: default\n    username: Alice"));
	}

	@Test
	void chatPrefixesNameAndRefreshesTabName() {
		run("/createrank vip &a[VIP] Plus", "join Alice", "/setrank Alice vip", "/setprefix vip &b[V]");
		// The first list keeps the old prefix, so only the chat refreshes Alice's tab name.
		assertEquals(asList("§a[VIP] Plus Alice", "<§b[V] Alice> hello", "§b[V] Alice"), run("list", "chat Alice hello", "list"));
	}

	/**
	 * Fires the event straight at the listener and returns the format it left, skipping the
	 * Server's own formatting.
	 */
	String chatFormat(Player p, String format) {
		AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, "hi");
		e.setFormat(format);
		server.getPluginManager().callEvent(e);
		return e.getFormat();
	}

	@Test
	void chatHandlerBranches() {
		run("/createrank vip &a[V]", "join Bob", "join Carl", "/setrank Bob vip");
		Player bob = Bukkit.getPlayerExact("Bob");
		bob.setDisplayName("Bobby");
		// Bobby, the display name, is in the format, so it gains the prefix and a space.
		assertEquals("<§a[V] Bobby> %2$s", chatFormat(bob, "<Bobby> %2$s"));
		assertEquals("[§a[V] Bob] %2$s", chatFormat(bob, "[Bob] %2$s"));
		// No name appears, but a %s does, and the prefix is put before it.
		assertEquals("§a[V] %s: %s", chatFormat(bob, "%s: %s"));
		assertEquals("* %2$s", chatFormat(bob, "* %2$s"));
		// Carl's default rank was never created.
		assertEquals("<%1$s> %2$s", chatFormat(Bukkit.getPlayerExact("Carl"), "<%1$s> %2$s"));
	}

	@Test
	void uniqueranksShowsHelpListsAndReloads() {
		List<String> help = run("/uniqueranks", "/uniqueranks list x");
		// Ten lines per call: a bare /uniqueranks and /uniqueranks list with an extra argument
		// both print help, and index 10 is the second help's header.
		assertEquals(20, help.size());
		assertEquals("§2------- UniqueRanks 1.0 -------", help.get(10));
		assertEquals(asList("§bThere are no ranks yet! Create one using /createrank", RELOADED), run("/uniqueranks list", "/uniqueranks reload"));
	}

	@Test
	void createrankChecksNameAndJoinsColouredPrefix() {
		// Prefix words are joined with spaces and &-codes translated case-insensitively (&L to
		// §l), but &z stays; a taken name fails even with a new prefix.
		assertEquals(asList("§cUsage: /createrank <rank> <prefix>", "§cThe rank name must be alphanumeric!",
				"§aCreated rank §fvip§a with prefix §r§a[VIP] §lPlus&z", "§cThere is already a rank with that name!"),
				run("/createrank vip", "/createrank v-ip &a", "/createrank vip &a[VIP] &LPlus&z", "/createrank vip &b"));
	}

	@Test
	void setrankChecksRankAndPlayer() {
		run("/createrank vip &a[V]", "join Alice");
		// The lowercase alice fails since lookup is by exact name.
		assertEquals(asList("§cUsage: /setrank <player> <rank>", "§cRank staff does not exist!",
				"§cThat player could not be found! You must use exact player names with this command.", "§aSet!", "§a[V] Alice"),
				run("/setrank Alice", "/setrank Alice staff", "/setrank alice vip", "/setrank Alice vip", "list"));
	}

	@Test
	void listranksHintsWhenEmpty() {
		assertEquals(asList("§bThere are no ranks yet! Create one using /createrank"), run("/listranks"));
		run("/createrank vip &a[V]", "/createrank mod &c[M]");
		assertEquals(asList("§2Ranks:", "  vip §7- §r§a[V]", "  mod §7- §r§c[M]"), run("/listranks"));
	}

	@Test
	void setprefixChangesKnownRank() {
		run("/createrank vip &a[V]");
		assertEquals(asList("§cUsage: /setprefix <rank> <prefix>", NO_RANK, "§aChanged rank §fvip§a prefix to §r§b[V] I", "§2Ranks:", "  vip §7- §r§b[V] I"),
				run("/setprefix vip", "/setprefix mod &c", "/setprefix vip &b[V] I", "/listranks"));
	}

	@Test
	void deleterankRemovesKnownRank() {
		run("/createrank vip &a[V]", "/createrank mod &c[M]");
		assertEquals(asList("§cUsage: /deleterank <rank>", NO_RANK, "§aRank §fvip§a was deleted!", "§2Ranks:", "  mod §7- §r§c[M]"),
				run("/deleterank", "/deleterank admin", "/deleterank vip", "/listranks"));
	}

	@Test
	void reloadReadsEditedDataFile() throws IOException {
		run("/createrank vip &a[V]");
		// Reloading drops vip for the edited file's gold rank.
		Files.write(data(), "ranks:\n  gold:\n    prefix: §6G\n".getBytes("UTF-8"));
		assertEquals(asList(RELOADED, "§2Ranks:", "  gold §7- §r§6G"), run("/rluniqueranks", "/listranks"));
		Files.write(data(), "ranks:\n  mod:\n    prefix: §cM\n".getBytes("UTF-8"));
		assertEquals(asList(RELOADED, "§2Ranks:", "  mod §7- §r§cM"), run("/uniqueranks reload", "/listranks"));
	}

	@Test
	void tabCompletesRanksPrefixesOrPlayers() {
		run("/createrank vip &a[V]", "/createrank mod &c[M]", "join Alice");
		List<String> ranks = asList("vip", "mod"), prefixes = asList("&a[V]", "&c[M]"), players = asList("Alice");
		// A trailing space makes the last argument empty, so each line completes the next word.
		assertEquals(ranks, run("tab /setrank Alice "));
		assertEquals(prefixes, run("tab /createrank x "));
		assertEquals(ranks, run("tab /setprefix "));
		assertEquals(prefixes, run("tab /setprefix vip "));
		assertEquals(ranks, run("tab /deleterank "));
		// Player names are expected for /setrank's player and for a second /deleterank argument.
		assertEquals(players, run("tab /setrank "));
		assertEquals(players, run("tab /deleterank vip "));
	}

	@Test
	void ranksAndPlayersSurviveRestart() throws Exception {
		run("/createrank vip &a[V]", "join Alice", "/setrank Alice vip");
		// The saved data.yml is read back, but the new player map is empty, so Alice rejoins.
		server = new Server(dir);
		assertEquals(asList("§2Ranks:", "  vip §7- §r§a[V]", "§a[V] Alice"), run("/listranks", "join Alice", "list"));
	}
}
