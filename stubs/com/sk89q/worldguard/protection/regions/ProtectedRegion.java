// Stand-in for WorldGuard's ProtectedRegion: an id, its owners and members, a parent and its bounds.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.domains.DefaultDomain;

public abstract class ProtectedRegion {
	private final String id;
	protected BlockVector min, max;
	private DefaultDomain owners = new DefaultDomain();
	private DefaultDomain members = new DefaultDomain();
	private ProtectedRegion parent;

	protected ProtectedRegion(String id) {
		this.id = id;
	}

	public abstract boolean contains(int x, int y, int z);

	public String getId() {
		return id;
	}

	public BlockVector getMinimumPoint() {
		return min;
	}

	public BlockVector getMaximumPoint() {
		return max;
	}

	public DefaultDomain getOwners() {
		return owners;
	}

	public void setOwners(DefaultDomain owners) {
		this.owners = owners;
	}

	public DefaultDomain getMembers() {
		return members;
	}

	public void setMembers(DefaultDomain members) {
		this.members = members;
	}

	public ProtectedRegion getParent() {
		return parent;
	}

	/** Refuses a parent whose own chain of parents leads back to this region. */
	public void setParent(ProtectedRegion parent) throws CircularInheritanceException {
		for (ProtectedRegion p = parent; p != null; p = p.getParent())
			if (p == this)
				throw new CircularInheritanceException();
		this.parent = parent;
	}

	public static class CircularInheritanceException extends Exception {
	}
}
