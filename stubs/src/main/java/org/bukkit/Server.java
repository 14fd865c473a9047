// Stand-in for the Bukkit server, started in a server folder: loads the world "world", enables the stand-in
// plug-ins named on the command line and each jar in plugins/ by its plugin.yml, then reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_6_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.dynmap.DynmapAPI;
import org.yaml.snakeyaml.Yaml;

import com.mewin.WGCustomFlags.WGCustomFlagsPlugin;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Server {
	static final Map<String, Class<?>> STAND_INS = Map.of("WorldGuard", WorldGuardPlugin.class, "WGCustomFlags",
			WGCustomFlagsPlugin.class, "dynmap", DynmapAPI.class, "PermissionsEx", PermissionsEx.class);
	final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final List<World> worlds = new ArrayList<>();
	final Map<String, CraftPlayer> players = new HashMap<>();
	final Map<String, Command> commands = new HashMap<>();
	final CommandSender console = message -> System.out.println("CONSOLE: " + message);

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public List<World> getWorlds() {
		return worlds;
	}

	/** The world of that name, loaded first where it is not yet. */
	World world(String name) throws ReflectiveOperationException {
		for (World world : worlds)
			if (world.getName().equals(name))
				return world;
		World world = new CraftWorld(name);
		worlds.add(world);
		pluginManager.callEvent(new WorldLoadEvent(world));
		return world;
	}

	void enable(JavaPlugin plugin, String name) {
		plugin.server = this;
		plugin.name = name;
		pluginManager.plugins.put(name, plugin);
		plugin.onEnable();
	}

	@SuppressWarnings("unchecked")
	void load(File jar) throws Exception {
		Map<String, Object> description;
		try (JarFile file = new JarFile(jar)) {
			description = new Yaml().load(file.getInputStream(file.getEntry("plugin.yml")));
		}
		ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		if (declared != null)
			declared.forEach((name, command) -> commands.put(name, new Command(name, (String) command.get("usage"), plugin)));
		enable(plugin, (String) description.get("name"));
	}

	void console(String[] words) throws ReflectiveOperationException {
		CraftPlayer player = players.get(words.length > 1 ? words[1] : "");
		switch (words[0]) {
		case "join":
			player = new CraftPlayer(words[1], Arrays.asList(words).subList(2, words.length));
			players.put(words[1], player);
			teleport(player, world("world"), 0, 0);
			break;
		case "tp":
			player.getWorld().getPlayers().remove(player);
			teleport(player, words.length > 4 ? world(words[4]) : player.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
			break;
		case "world":
			world(words[1]);
			break;
		case "tick":
			for (int i = Integer.parseInt(words[1]); i > 0; i--) {
				scheduler.tick();
				for (World world : worlds)
					((CraftWorld) world).getHandle().tick();
			}
			break;
		default:
			int at = words[0].startsWith("/") ? 0 : 1;
			CommandSender sender = at == 0 ? console : players.get(words[0]);
			String label = words[at].substring(1);
			Command command = commands.get(label.toLowerCase());
			// Usage is sent as written here; Bukkit replaces <command> with the label and sends
			// each line of the usage separately.
			if (command == null)
				sender.sendMessage("Unknown command.");
			else if (!command.owner.onCommand(sender, command, label, Arrays.copyOfRange(words, at + 1, words.length)))
				sender.sendMessage(command.usage);
		}
	}

	void teleport(CraftPlayer player, World world, double x, double z) {
		player.location = new Location(world, x, world.getHighestBlockYAt((int) x, (int) z), z);
		world.getPlayers().add(player);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.world("world");
		for (String name : args)
			server.enable((JavaPlugin) STAND_INS.get(name).getConstructor().newInstance(), name);
		// Jars are enabled in listFiles order with no regard to depend or softdepend, which Bukkit
		// uses to order plug-ins.
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars)
			server.load(jar);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
			if (!line.isBlank())
				try {
					server.console(line.trim().split("\\s+"));
				} catch (Exception e) {
					e.printStackTrace();
				}
		// Plug-ins are disabled in the order they were enabled; Bukkit disables them in reverse
		// order.
		for (JavaPlugin plugin : server.pluginManager.plugins.values())
			plugin.onDisable();
	}
}
