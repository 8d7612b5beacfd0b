// Stand-in for Bukkit's Server: what the plug-in asks of the host, which the server stand-in implements.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	/** The online player of that name, or an offline one. */
	OfflinePlayer getOfflinePlayer(String name);
}
