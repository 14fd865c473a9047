// Stand-in for the WorldGuard plug-in: each world's regions, read once from plugins/WorldGuard/worlds/<world>/regions.yml.
package com.sk89q.worldguard.bukkit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.managers.RegionManager;

public class WorldGuardPlugin extends JavaPlugin {
	final Map<String, RegionManager> managers = new HashMap<>();

	/**
	 * Never null here, unlike WorldGuard for a world with regions turned off.
	 */
	public RegionManager getRegionManager(World world) {
		return managers.computeIfAbsent(world.getName(),
				name -> new RegionManager(new File("plugins/WorldGuard/worlds/" + name + "/regions.yml")));
	}

	public LocalPlayer wrapPlayer(Player player) {
		return new LocalPlayer();
	}
}
