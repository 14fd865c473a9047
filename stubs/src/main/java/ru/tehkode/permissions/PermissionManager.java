// Stand-in for PermissionsEx's permissions: the nodes under users.NAME.permissions in plugins/PermissionsEx/permissions.yml.
package ru.tehkode.permissions;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.yaml.snakeyaml.Yaml;

public class PermissionManager {
	public boolean has(Player player, String node) {
		try (Reader reader = new FileReader("plugins/PermissionsEx/permissions.yml")) {
			Map<String, Map<String, Map<String, List<String>>>> file = new Yaml().load(reader);
			Map<String, List<String>> user = file.get("users").get(player.getName());
			// Only exact nodes listed on the user count; no groups or wildcards.
			return user != null && user.get("permissions").contains(node);
		} catch (IOException e) {
			return false;
		}
	}
}
