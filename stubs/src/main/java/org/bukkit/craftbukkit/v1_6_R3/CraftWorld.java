// Stand-in for the server's world: a flat world, its players, and the world underneath that holds its entities.
package org.bukkit.craftbukkit.v1_6_R3;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class CraftWorld implements World {
	static final int GROUND = 4;
	final String name;
	final List<Player> players = new ArrayList<>();
	final net.minecraft.server.v1_6_R3.World handle;

	public CraftWorld(String name) {
		this.name = name;
		handle = new net.minecraft.server.v1_6_R3.World(name);
	}

	public String getName() {
		return name;
	}

	public List<Player> getPlayers() {
		return players;
	}

	/**
	 * Fixed at 4; Bukkit finds the top block.
	 */
	public int getHighestBlockYAt(int x, int z) {
		return GROUND;
	}

	public net.minecraft.server.v1_6_R3.World getHandle() {
		return handle;
	}
}
