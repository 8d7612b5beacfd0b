// Stand-in for Bukkit's Plugin: a plug-in the server knows by name.
package org.bukkit.plugin;

public interface Plugin {
	String getName();
}
