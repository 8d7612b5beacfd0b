// Stand-in for WorldGuard's RegionManager: one world's regions, kept in memory and saved to a YAML file.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.databases.ProtectionDatabaseException;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.yaml.snakeyaml.Yaml;

public class RegionManager {
	private final File file;
	private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

	/**
	 * Nothing is read from the file: regions start empty in this stub, while WorldGuard loads the
	 * saved ones.
	 */
	public RegionManager(File file) {
		this.file = file;
	}

	public ProtectedRegion getRegionExact(String id) {
		return regions.get(id);
	}

	public boolean hasRegion(String id) {
		return regions.containsKey(id);
	}

	public void addRegion(ProtectedRegion region) {
		regions.put(region.getId(), region);
	}

	public void removeRegion(String id) {
		regions.remove(id);
	}

	public ApplicableRegionSet getApplicableRegions(Location loc) {
		List<ProtectedRegion> found = new ArrayList<>();
		for (ProtectedRegion region : regions.values())
			if (region.contains(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()))
				found.add(region);
		return new ApplicableRegionSet(found);
	}

	/** Writes each region's id, points, owners, members and parent. */
	public void save() throws ProtectionDatabaseException {
		// Only bounds, owners, members and parent are written in this stub; WorldGuard also saves
		// flags and priority.
		Map<String, Object> saved = new LinkedHashMap<>();
		for (ProtectedRegion region : regions.values()) {
			Map<String, Object> entry = new LinkedHashMap<>();
			entry.put("min", point(region.getMinimumPoint()));
			entry.put("max", point(region.getMaximumPoint()));
			entry.put("owners", new ArrayList<>(region.getOwners().getPlayers()));
			entry.put("members", new ArrayList<>(region.getMembers().getPlayers()));
			entry.put("parent", region.getParent() == null ? null : region.getParent().getId());
			saved.put(region.getId(), entry);
		}
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file, StandardCharsets.UTF_8)) {
			new Yaml().dump(Map.of("regions", saved), out);
		} catch (IOException e) {
			throw new ProtectionDatabaseException(e);
		}
	}

	private static List<Integer> point(BlockVector v) {
		return List.of(v.getBlockX(), v.getBlockY(), v.getBlockZ());
	}
}
