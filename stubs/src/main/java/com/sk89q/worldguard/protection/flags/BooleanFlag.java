// Stand-in for WorldGuard's yes-or-no region flag.
package com.sk89q.worldguard.protection.flags;

public class BooleanFlag {
	public final String name;

	public BooleanFlag(String name) {
		this.name = name;
	}
}
