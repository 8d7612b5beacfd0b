/*
 * Plugin entry point. On enable it first requires WorldGuard and an economy plugin, disabling
 * itself and stopping early if either is missing. It then writes and loads the config, registers
 * the command executor and creates the sign listeners. Its getters hand the three helpers to
 * listeners and commands.
 */
package galnenix.smoothplot;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class SmoothPlot extends JavaPlugin {
	private Logger log = null;
	private ConfigHelper config = null;
	private WorldGuardHelper worldGuardHelper = null;
	private EconomyHelper economyHelper = null;
	private Commands cmdExecutor = null;

	@Override
	public void onEnable() {
		log = getLogger();
		
		worldGuardHelper = new WorldGuardHelper(this);
		if(worldGuardHelper.getWorldGuardPlugin() == null) {
			log.severe(ChatColor.RED + "WorldGuard plugin not found! SmoothPlot will be disabled!");
			// The return after disabling means the config, command executor and listeners are
			// never created, so the config getter stays null.
			getPluginLoader().disablePlugin(this);
			return;
		}
		
		economyHelper = new EconomyHelper(this);
		if(!economyHelper.isEconomyPluginAvailable()) {
			log.severe(ChatColor.RED + "Economy plugin not found! SmoothPlot will be disabled!");
			getPluginLoader().disablePlugin(this);
			return;
		}
		
		// The config is prepared before the listeners are created, because every sign handler
		// reads headers and prefixes from it.
		config = new ConfigHelper(this);
		config.generatePluginFiles();
		config.reloadCustomConfig(); // the first start has only now written config.yml
		cmdExecutor = new Commands().setPluginInstance(this);
		getCommand("smoothplot").setExecutor(cmdExecutor);
		
		new Listeners(this);
		log.info("SmoothPlot v" + getDescription().getVersion() + " has been enabled!");
		// The version string is checked for the letter "b", which marks a beta build.
		if(getDescription().getVersion().contains("b"))
			log.info("This is BETA BUILD version! Bugs are possible, if you find any please leave me a comment at http://dev.bukkit.org/bukkit-plugins/smoothplot/");
	}
	
	@Override
	public void onDisable() {
		log.info("SmoothPlot has been disabled!");
	}
	
	public WorldGuardHelper getWorldGuardHelper() {
		return worldGuardHelper;
	}
	
	public ConfigHelper getConfigHelper() {
		return config;
	}
	
	public EconomyHelper getEconomyHelper() {
		return economyHelper;
	}
}
