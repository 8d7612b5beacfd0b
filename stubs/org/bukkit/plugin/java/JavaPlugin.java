// Stand-in for Bukkit's JavaPlugin: the base of a plug-in, set up by the server stand-in as a server's loader does.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private boolean enabled = false;

	public final void initialize(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		description.getCommands().forEach((name, keys) -> commands.put(name, new PluginCommand(name, (String) keys.get("usage"))));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/** Calls onEnable or onDisable where the state changes. */
	public final void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		if (enabled)
			onEnable();
		else
			onDisable();
	}

	@Override
	public String getName() {
		return description.getName();
	}

	/**
	 * Bukkit's PluginLogger also prefixes each message with the plug-in's name; this logger does
	 * not.
	 */
	public Logger getLogger() {
		return Logger.getLogger(getName());
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	/**
	 * A new loader each call, where Bukkit returns the one that loaded the plug-in.
	 */
	public PluginLoader getPluginLoader() {
		return new PluginLoader();
	}

	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}
}
