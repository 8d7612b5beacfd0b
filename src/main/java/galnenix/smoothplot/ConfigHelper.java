package galnenix.smoothplot;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads config.yml from the plugin data folder and caches its "settings" and "plots" sections.
 */
public class ConfigHelper {

	private SmoothPlot smoothPlot;
	private FileConfiguration customConfig = null;
	private File customConfigFile = null;
	
	// Cached config sections, refreshed by reloadCustomConfig().
	private ConfigurationSection settings;
	private ConfigurationSection plots;
	
	public ConfigHelper(SmoothPlot plugin){
		smoothPlot = plugin;
		// The sections stay null when config.yml lacks them.
		reloadCustomConfig(); //also sets settings and plots
	}
	
	/**
	 * This method checks if config file exist. If not,
	 * it will pull defconfig.yml from plugin and copy it
	 * for the config.yml
	 */
	protected void generateDefaultConfig(){
		Logger log = smoothPlot.getLogger();
		File configFile = new File(smoothPlot.getDataFolder().getPath()+File.separator+"config.yml");
		// A directory named config.yml also counts as missing. In that case createNewFile returns
		// false and the severe message is logged.
		if(!(configFile.exists() && configFile.isFile())){
			log.warning("Config file not found - generating one based on defconfig.yml!");
			try{
				if(configFile.createNewFile()){
					// The bundled file is copied byte for byte, so its comments and layout
					// survive, unlike a save through YamlConfiguration.
					try(InputStream defConfigStr = smoothPlot.getResource("defconfig.yml");
							FileOutputStream fOut = new FileOutputStream(configFile)){
						fOut.write(defConfigStr.readAllBytes());
					}
					log.info("Plugin config file created successfully!");
				}else{
					log.severe("Could not create plugin config file! Plugin loading will continue, but it might NOT WORK at all!");
				}
			}catch(IOException e){
				e.printStackTrace();
				log.severe("Could not create plugin config file! Plugin loading will continue, but it might NOT WORK at all!");
			}
		}
	}
	
	/**
	 * Checks for plugin directory and if it is not found, it will be created.
	 * 
	 * If the directory is found, or successfully created, generateDefaultConfig() is called.
	 * 
	 * Messages are sent to console to inform user of current situation.
	 * In case of nasty situations, user is warned and plugin loading continues.
	 */
	public void generatePluginFiles(){
		Logger log = smoothPlot.getLogger();
		File pluginFolder = new File(smoothPlot.getDataFolder().getPath());
		if(pluginFolder.exists() && pluginFolder.isDirectory()){
			// The folder has to exist first, or createNewFile would throw.
			generateDefaultConfig();
		}else{
			log.warning("Plugin folder does not exist - creating...");
			if(pluginFolder.mkdirs()){
				log.info("Plugin folder created successfully!");
				generateDefaultConfig();
			}else{
				log.severe("Could not create plugin folder! Plugin loading will continue, but it might NOT WORK at all!");
			}
		}
	}
	
	/**
	 * This returns false if plot type declaration is missing or invalid.
	 * 
	 * @param type requested plot type name
	 */
	public  boolean isPlotDeclarationOkay(String type){
		// Valid only when all seven keys sit directly under the type. Extra keys are ignored and
		// values are not checked. For example, a type with everything but "allowed-worlds" returns
		// false.
		ConfigurationSection plot = (plots != null) ? plots.getConfigurationSection(type) : null;
		if(plot!=null){
			Set<String> keys = plot.getKeys(false);
			HashMap<String,Boolean> available = new HashMap<String,Boolean>();
			available.put("max-per-player", false);
			available.put("expand-up", false);
			available.put("expand-down", false);
			available.put("price", false);
			available.put("include-border", false);
			available.put("max-width", false);
			available.put("allowed-worlds", false);
			for (String key : keys) {
				if (available.containsKey(key)) {
					available.put(key, true);
				}
			}
			for(String name : available.keySet()){
				if(!available.get(name))
					return false;
			}
			return true;
		}
		return false;
	}
	
	public void reloadCustomConfig() {
        // The file is resolved once and reused by later reloads and saves.
        if (customConfigFile == null) {
        customConfigFile = new File(smoothPlot.getDataFolder(), "config.yml");
        }
        // Bukkit returns an empty configuration when the file is missing or unreadable, so
        // settings and plots may be null afterwards.
        customConfig = YamlConfiguration.loadConfiguration(customConfigFile);
        settings = customConfig.getConfigurationSection("settings");
        plots = customConfig.getConfigurationSection("plots");
    }
	
	public FileConfiguration getCustomConfig() {
        if (customConfig == null) {
            reloadCustomConfig();
        }
        return customConfig;
    }
	
	public void saveCustomConfig() {
        // There is nothing to save before a first load.
        if (customConfig == null || customConfigFile == null) {
        return;
        }
        try {
            getCustomConfig().save(customConfigFile);
        } catch (IOException ex) {
        	smoothPlot.getLogger().log(Level.SEVERE, "Could not save config to " + customConfigFile, ex);
        }
    }
	
	public ConfigurationSection getSettings() {
		return settings;
	}
	
	public ConfigurationSection getPlots() {
		return plots;
	}
	
	public String getChatSuccessPrefix(){
		// Every '&' becomes '§', the Minecraft colour marker; for example "&c" becomes "§c". A
		// literal ampersand cannot be kept.
		return smoothPlot.getConfigHelper().getSettings().getString("chat-success-prefix").replaceAll("&", "§");
	}
	
	public String getChatWarningPrefix(){
		return smoothPlot.getConfigHelper().getSettings().getString("chat-warning-prefix").replaceAll("&", "§");
	}
	
	public String getChatErrorPrefix(){
		return smoothPlot.getConfigHelper().getSettings().getString("chat-error-prefix").replaceAll("&", "§");
	}
}
