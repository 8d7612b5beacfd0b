// Stand-in for Bukkit's BlockState: what a block holds beside its material (nothing, but for a sign).
package org.bukkit.block;

public class BlockState {
}
