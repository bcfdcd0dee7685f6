// Stand-in for Bukkit's ChatColor: turns an alternate colour code character into the section sign.
package org.bukkit;

public final class ChatColor {
	public static String translateAlternateColorCodes(char alt, String text) {
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length - 1; i++) {
			char code = Character.toLowerCase(c[i + 1]);
			if (c[i] == alt && "0123456789abcdefklmnorx".indexOf(code) >= 0) {
				c[i] = '§';
				c[i + 1] = code;
			}
		}
		return new String(c);
	}
}
