// Stand-in for Bukkit's ChatColor: the colours the plug-in uses, each a section sign and its code.
package org.bukkit;

public enum ChatColor {
	DARK_AQUA('3'), BLUE('9'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
