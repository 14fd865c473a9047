// Stand-in for WorldGuard's set of regions that hold a place: the flags each of them sets.
package com.sk89q.worldguard.protection;

import java.util.List;
import java.util.Map;

import com.mewin.WGCustomFlags.WGCustomFlagsPlugin;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.BooleanFlag;

public class ApplicableRegionSet {
	final List<Map<String, Object>> flags;

	public ApplicableRegionSet(List<Map<String, Object>> flags) {
		this.flags = flags;
	}

	public int size() {
		return flags.size();
	}

	/** The flag's value in the first region that sets it, or null where none does or the flag is not registered. */
	public Object getFlag(BooleanFlag flag, LocalPlayer player) {
		// Region priority is not weighed here, unlike WorldGuard.
		if (WGCustomFlagsPlugin.customFlags.contains(flag.name))
			for (Map<String, Object> regionFlags : flags)
				if (regionFlags.get(flag.name) != null)
					return regionFlags.get(flag.name);
		return null;
	}
}
