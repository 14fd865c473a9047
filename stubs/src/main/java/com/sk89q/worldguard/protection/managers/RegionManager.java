// Stand-in for WorldGuard's regions of a world: cuboids from regions.NAME.min/max (x, y, z) with regions.NAME.flags.
package com.sk89q.worldguard.protection.managers;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.yaml.snakeyaml.Yaml;

import com.sk89q.worldguard.protection.ApplicableRegionSet;

public class RegionManager {
	Map<String, Map<String, Map<String, Object>>> regions = Map.of();

	public RegionManager(File file) {
		try (Reader reader = new FileReader(file)) {
			Map<String, Map<String, Map<String, Map<String, Object>>>> loaded = new Yaml().load(reader);
			regions = loaded.get("regions");
		} catch (IOException e) {
			// A world without a regions file has no regions.
		}
	}

	public ApplicableRegionSet getApplicableRegions(Location location) {
		List<Map<String, Object>> flags = new ArrayList<>();
		for (Map<String, Map<String, Object>> region : regions.values())
			if (holds(region.get("min"), region.get("max"), location))
				flags.add(region.getOrDefault("flags", Map.of()));
		return new ApplicableRegionSet(flags);
	}

	/**
	 * A point beyond max by less than a block counts as outside here; a WorldGuard cuboid includes
	 * all of its max block.
	 */
	static boolean holds(Map<String, Object> min, Map<String, Object> max, Location location) {
		double[] point = {location.getX(), location.getY(), location.getZ()};
		String[] axes = {"x", "y", "z"};
		for (int i = 0; i < 3; i++)
			if (point[i] < ((Number) min.get(axes[i])).doubleValue() || point[i] > ((Number) max.get(axes[i])).doubleValue())
				return false;
		return true;
	}
}
