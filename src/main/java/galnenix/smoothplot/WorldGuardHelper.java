package galnenix.smoothplot;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.databases.ProtectionDatabaseException;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class WorldGuardHelper {
	/**
	 * Error codes returned by createRegion()
	 */
	public enum ErrorCode {
		Success,
		WorldGuardNotInitialized,
		LocationsWorldMismatch,
		DisallowedWorld,
		UnknownPlotType,
		MaxPlotsReached,
		PlotWidthLimit,
		NullLocation,
		SuccessButNoParent,
		FailedWithUnknownReason
	}
	
	private WorldGuardPlugin wgPlugin = null;
	private SmoothPlot smoothPlot = null;
	private HashMap<String, String> uuidCache = new HashMap<String, String>();
	
	/**
	 * Creates a new instance of WorldGuardHelper and tries
	 * to initialize WorldGuard.
	 * @param plugin
	 */
	public WorldGuardHelper(SmoothPlot plugin) {
		smoothPlot = plugin;
		getWorldGuardPlugin(); // Init WorldGuard instance
	}
	
	public WorldGuardPlugin getWorldGuardPlugin() {
		// Once found, the plugin is cached. Other methods read wgPlugin directly, so they only see
		// WorldGuard if this has succeeded at least once.
		if (wgPlugin != null && wgPlugin instanceof WorldGuardPlugin)
			return wgPlugin;
		
		Plugin plugin = smoothPlot.getServer().getPluginManager().getPlugin("WorldGuard");
		
		if (plugin == null || !(plugin instanceof WorldGuardPlugin))
			return null;
		
		return wgPlugin = ((WorldGuardPlugin) plugin);
	}
	
	/**
	 * Tries to get the first available plot number for given plot type.<br>
	 * Warning: takes time!
	 * @param owner
	 * @param type
	 * @return int - First available plot number, 0 if all are occupied, -1 if plot type is undeclared.
	 */
	public int getFreePlotNumber(Player owner, String type) {
		if (owner.isOnline()) {
			ConfigurationSection plotType = smoothPlot.getConfigHelper().getPlots().getConfigurationSection(type);
			
			if (plotType == null)
				return -1;
			
			int maxPlots = plotType.getInt("max-per-player");
			
			// Indices start at 1, and the first gap is reused. Only regions in the owner's current
			// world are checked. The method returns 0 when max-per-player is 0 or missing.
			for (int i = 1; i <= maxPlots; ++i) {
				if (!doesRegionExist(getRegionNameFor(owner, type, i), owner.getWorld()))
					return i;
			}
		} else {
			smoothPlot.getLogger().severe("Attempted to get offline player's world!");
		}
		
		return 0;
	}
	
	/**
	 * Returns plot at specified location which the player is owner of.
	 * @param loc
	 * @param owner
	 * @return ProtectedRegion if found a region which player 'owner' owns, null if not found. 
	 */
	public ProtectedRegion getPlotAt(Location loc, String owner) {
		RegionManager regions = wgPlugin.getRegionManager(loc.getWorld());
		ApplicableRegionSet ars = regions.getApplicableRegions(loc);
		
		for (ProtectedRegion region : ars) {
			// Owners are matched by player name, which is also how createRegion stores them.
			if (region.getOwners().contains(owner)) {
				// Check if region is a SmoothPlot's plot
				String[] data = region.getId().split("-");
				// A region counts as a plot only if its ID has three parts and the middle part
				// names a section under "plots".
				if (data.length == 3 && smoothPlot.getConfigHelper().getCustomConfig().getConfigurationSection("plots").getConfigurationSection(data[1]) != null)
					return region;
			}
		}
		
		return null;
	}
	
	/**
	 * Get plot's type declared in config.yml based on region name.<br>
	 * If allowInvalid is true, it will return ID even if config section of given ID doesn't exist.
	 * @param region
	 * @param allowInvalid
	 * @return plot type, or an empty string if it can't be determined
	 */
	public String getPlotType(ProtectedRegion region, boolean allowInvalid) {
		// Returns "" for a null region, for an ID without exactly three parts, or for an
		// undeclared type when allowInvalid is false.
		if (region != null) {
			String[] data = region.getId().split("-");
			
			if (data.length == 3) {
				if (allowInvalid)
					return data[1];
				
				else if (smoothPlot.getConfigHelper().isPlotDeclarationOkay(data[1]))
						return data[1];
			}
		}
		
		return "";
	}
	
	/**
	 * Generates region name with md5 algorithm<br>
	 * Format: player-declaration-id<br>
	 * Example: 4l9z68893-plot1-1
	 * @param player
	 * @return region name, or null if hashing failed
	 */
	public String getRegionNameFor(Player player, String declaration, int id) {
		// md5 player's uuid to avoid using other special characters than a-zA-Z0-9
		// It's used to connect region with player so it's easier to get region
		// without additional checks if uuids match etc.
		
		String uuid = player.getUniqueId().toString().toLowerCase();
		
		if (uuidCache.containsKey(uuid))
			return uuidCache.get(uuid) + "-" + declaration + "-" + id;
		
		byte[] encoded_uuid;
		
		try {
			encoded_uuid = uuid.getBytes("UTF-8");
			MessageDigest md = MessageDigest.getInstance("MD5");
			encoded_uuid = md.digest(encoded_uuid);
			ByteBuffer wrapped = ByteBuffer.wrap(encoded_uuid);
			// The first 8 bytes of the MD5 digest are read big-endian as a signed long, and
			// printed below in base 36 (digits and lowercase letters).
			long digitalForm = wrapped.getLong();
			
			// In case the number is negative, just multiply by minus one.
			if (digitalForm < 0)
				digitalForm *= -1;
			
			String stringForm = Long.toString(digitalForm, 36);
			
			// The cache keeps one prefix per lowercase UUID and is never cleared.
			uuidCache.put(uuid, stringForm);
			
			return stringForm + "-" + declaration + "-" + id;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Adds region's user to players group.
	 * @param region
	 * @param member
	 */
	public void addRegionMember(ProtectedRegion region, String member) {
		DefaultDomain members = region.getMembers();
		members.addPlayer(member);
		// The player is added to the existing members, and the domain is then set back on the
		// region.
		region.setMembers(members);
	}
	
	/**
	 * Checks plot region existence by it's name.
	 * @param name
	 * @return true if exists, false if doesn't exist or something is null.
	 */
	public boolean doesRegionExist(String name, World world) {
		if (wgPlugin != null) {
			RegionManager regionManager = wgPlugin.getRegionManager(world);
			return regionManager.getRegionExact(name) != null;
		}

		smoothPlot.getLogger().severe("WorldGuard is not initialized (doesRegionExist() failed)!");
		return false;
	}
	
	/**
	 * Get plot corners starting from diagonal corner.<br>
	 * Example with smoothPlot's default sign placement:
	 * <pre>
	 * Logical:             Blocks:
	 * CAU                  XXXXS
	 * SSA                  XXA
	 * SA.          &lt;=&gt;     XA.
	 * .AO                  .AO
	 * ..O                  ..O
	 * </pre>
	 * <ul>
	 * <li>.-air
	 * <li>O-obsidian
	 * <li>A-(protection) air
	 * <li>S-spruce (see allowed blocks in config)
	 * <li>X-custom blocks using chests (spawn corners with chest at it's position)
	 * </ul>
	 * 
	 * It returns the plot area - the arrow shows where exactly it starts and
	 * ends.<br>
	 * The method excludes protection air blocks - it assumes that there are
	 * single layers of air around the fence (even though the protection air is
	 * on two layers - shown in top screen).<br>
	 * So what we get as return is two locations of cuboid of fence-bounded region (if layout is correct).<br>
	 * <strong>WorldEdit isn't needed to get the corners!</strong>
	 * @param signLoc
	 * @param includeBorder When true, borders are added to returned values. When false, the max and min values are decreased.
	 * @return Array of two Location objects
	 */
	public Location[] getPlotCorners(Location signLoc, String type, List<Material> materials, boolean includeBorder) {
		int maxWidth = smoothPlot.getConfigHelper().getPlots().getConfigurationSection(type).getInt("max-width");
		World world = signLoc.getWorld();
		int borderMax_X = 0, borderMin_X = 0, borderMax_Z = 0, borderMin_Z = 0;
		boolean loopDirection = true; // true = inc; false = dec
		Location[] locs;
		
		// Scan on X axis
		for (int x = signLoc.getBlockX(), c = 0; c < maxWidth; ++c) {
			Block block = world.getBlockAt(x, signLoc.getBlockY(), signLoc.getBlockZ());
			
			if (materials.contains(block.getType())) {
				if (!loopDirection) {
					borderMin_X = x;
					break;
				} else {
					borderMax_X = x;
					loopDirection = false;
				}
			} else if (c == maxWidth - 1) {
				// Border wasn't found within max width, so return an
				// array of two nulls.
				locs = new Location[2];
				locs[0] = locs[1] = null;
				return locs;
			}
			
			x = incOrDecValue(x, loopDirection);
		}
		
		loopDirection = true;
		
		// Scan on Z axis
		for (int z = signLoc.getBlockZ(), c = 0; c < maxWidth; ++c) {
			Block block = world.getBlockAt(signLoc.getBlockX(), signLoc.getBlockY(), z);
			
			if (materials.contains(block.getType())) {
				if (!loopDirection) {
					borderMin_Z = z;
					break;
				} else {
					borderMax_Z = z;
					loopDirection = false;
				}
			} else if (c == maxWidth - 1) {
				// Same as on X axis
				locs = new Location[2];
				locs[0] = locs[1] = null;
				return locs;
			}
			
			z = incOrDecValue(z, loopDirection);
		}
		
		if (!includeBorder) {
			borderMax_X--;
			borderMin_X++;
			
			borderMax_Z--;
			borderMin_Z++;
		}
		
		// locs[0] always holds the larger coordinates and locs[1] the smaller. Without the border,
		// the example above gives X from 12 down to 6.
		locs = new Location[2];
		
		locs[0] = new Location(world, borderMax_X,
				signLoc.getBlockY(), borderMax_Z);
		locs[1] = new Location(world, borderMin_X,
				signLoc.getBlockY(), borderMin_Z);
		
		return locs;
	}
	
	/**
	 * Creates plot region based on two corner points and player.
	 * @param loc1
	 * @param loc2
	 * @param owner
	 * @param type
	 * @param parent
	 * @return ErrorCode describing the result of the operation
	 */
	public ErrorCode createRegion(Location loc1, Location loc2, Player owner, String type, String parent) {
		if (wgPlugin != null) {
			if (loc1 == null || loc2 == null)
				return ErrorCode.NullLocation;
			
			if (!loc1.getWorld().getName().equals(loc2.getWorld().getName()))
				return ErrorCode.LocationsWorldMismatch;
			
			if (smoothPlot.getConfigHelper().getPlots().getConfigurationSection(type) == null)
				return ErrorCode.UnknownPlotType;
			
			if (!smoothPlot.getConfigHelper().getPlots().getConfigurationSection(type).getStringList("allowed-worlds").contains(loc1.getWorld().getName()))
				return ErrorCode.DisallowedWorld;
			
			RegionManager regionManager = wgPlugin.getRegionManager(loc1.getWorld());
			
			if (smoothPlot.getConfigHelper().isPlotDeclarationOkay(type)) {
				ConfigurationSection plotSection = smoothPlot.getConfigHelper().getPlots().getConfigurationSection(type);
				// We've got to modify location coordinates because of offset set in config (expands)
				BlockVector bv1 = new BlockVector(loc1.getBlockX(),
						loc1.getBlockY() + plotSection.getInt("expand-up"), loc1.getBlockZ());
				BlockVector bv2 = new BlockVector(loc2.getBlockX(),
						loc2.getBlockY() - plotSection.getInt("expand-down"), loc2.getBlockZ());
				int freePlotIndex = getFreePlotNumber(owner, type);
				
				// This also covers an offline owner, for whom the lookup returns 0.
				if (freePlotIndex < 1)
					return ErrorCode.MaxPlotsReached;
				
				ProtectedCuboidRegion region = new ProtectedCuboidRegion(getRegionNameFor(owner, type, freePlotIndex), bv1, bv2);
				
				// Set owner
				DefaultDomain owners = new DefaultDomain();
				owners.addPlayer(owner.getName());
				region.setOwners(owners);
				
				boolean successParent = false;
				
				// Set parent if one was given
				if (!parent.isEmpty()) {
					// If the parent is missing or would create a cycle, the region is still
					// created, and the result is SuccessButNoParent. The parent string must not be
					// null.
					if (regionManager.hasRegion(parent)) {
						ProtectedRegion p = regionManager.getRegionExact(parent);
	
						try {
							region.setParent(p);
							successParent = true;
						} catch (ProtectedRegion.CircularInheritanceException e) {
							e.printStackTrace();
						}
					}
				} else
					successParent = true; // No parent requested, so there is nothing that could fail
				
				// The region is added before saving, so if the save fails it stays in the
				// manager's memory.
				regionManager.addRegion(region);
				
				try {
					regionManager.save();
					
					if (successParent)
						return ErrorCode.Success;
					else
						return ErrorCode.SuccessButNoParent;
				} catch (ProtectionDatabaseException e) {
					e.printStackTrace();
					
					return ErrorCode.FailedWithUnknownReason;
				}
			}
		} else {
			return ErrorCode.WorldGuardNotInitialized;
		}
		
		// Reached only when the type fails isPlotDeclarationOkay after the world checks passed.
		return ErrorCode.UnknownPlotType;
	}
	
	protected int incOrDecValue(int v, boolean increment) {
		return increment ? ++v : --v;
	}
}
