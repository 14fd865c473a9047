// Stand-in for the PermissionsEx plug-in.
package ru.tehkode.permissions.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionManager;

public class PermissionsEx extends JavaPlugin {
	public static PermissionManager getPermissionManager() {
		// A fresh manager each call, unlike PermissionsEx.
		return new PermissionManager();
	}
}
