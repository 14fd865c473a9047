// Stand-in for the WGCustomFlags plug-in: the flags it registers are the ones region files may set.
package com.mewin.WGCustomFlags;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldguard.protection.flags.BooleanFlag;

public class WGCustomFlagsPlugin extends JavaPlugin {
	public static final Set<String> customFlags = new HashSet<>();

	public void addCustomFlag(BooleanFlag flag) {
		customFlags.add(flag.name);
	}
}
