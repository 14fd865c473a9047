// Stand-in for Bukkit's plug-in base class: its server, logger and plugins/<name>/config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
	public Server server;
	public String name;
	YamlConfiguration config;

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return Logger.getLogger(name);
	}

	File configFile() {
		return new File("plugins/" + name + "/config.yml");
	}

	public YamlConfiguration getConfig() {
		// Unlike Bukkit, defaults from the plug-in jar's config.yml are not added.
		if (config == null)
			config = YamlConfiguration.loadConfiguration(configFile());
		return config;
	}

	public void saveConfig() {
		configFile().getParentFile().mkdirs();
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			getLogger().severe("Could not save " + configFile() + ": " + e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
