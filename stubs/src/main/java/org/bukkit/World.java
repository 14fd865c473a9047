// Stand-in for Bukkit's world.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public interface World {
	String getName();

	List<Player> getPlayers();

	int getHighestBlockYAt(int x, int z);
}
