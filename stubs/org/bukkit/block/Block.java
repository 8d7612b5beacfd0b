// Stand-in for Bukkit's Block: one block of a world, its material and, for a sign, its state.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final Location location;
	private Material type = Material.AIR;
	private BlockState state = new BlockState();

	public Block(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public Material getType() {
		return type;
	}

	/** A new material gets a new state: a blank sign for the sign types. */
	public void setType(Material type) {
		this.type = type;
		state = (type == Material.SIGN_POST || type == Material.WALL_SIGN) ? new Sign() : new BlockState();
	}

	public BlockState getState() {
		return state;
	}

	/** Nothing drops here: the block becomes air. */
	public void breakNaturally() {
		setType(Material.AIR);
	}
}
