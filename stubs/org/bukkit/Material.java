// Stand-in for Bukkit's Material: air, the two sign types and a handful of building blocks.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, COBBLESTONE, WOOD, FENCE, OBSIDIAN, SIGN_POST, WALL_SIGN
}
