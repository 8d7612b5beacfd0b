// Stand-in for the WorldGuard plug-in: the region manager of each world, saved under its data folder.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.plugin.Plugin;

public class WorldGuardPlugin implements Plugin {
	private final File dataFolder;
	private final Map<String, RegionManager> managers = new HashMap<>();

	public WorldGuardPlugin(File dataFolder) {
		this.dataFolder = dataFolder;
	}

	@Override
	public String getName() {
		return "WorldGuard";
	}

	public RegionManager getRegionManager(World world) {
		return managers.computeIfAbsent(world.getName(), name -> new RegionManager(new File(dataFolder, "worlds/" + name + "/regions.yml")));
	}
}
