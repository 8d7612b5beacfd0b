// Stand-in for WorldGuard's DefaultDomain: the players of a region, by name.
package com.sk89q.worldguard.domains;

import java.util.LinkedHashSet;
import java.util.Set;

public class DefaultDomain {
	private final Set<String> players = new LinkedHashSet<>();

	public void addPlayer(String name) {
		players.add(name);
	}

	public boolean contains(String name) {
		return players.contains(name);
	}

	public Set<String> getPlayers() {
		return players;
	}
}
