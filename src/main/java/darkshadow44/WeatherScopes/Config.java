/*
 * Keeps each loaded world's storms in memory, keyed by world name, and mirrors them to storms.yml.
 * config.yml supplies the bounds that Storm.Random draws from and the dynmap switch. Init must run
 * first, because it stores the plugin and creates the map that Reload fills through LoadAllWorlds.
 * Reload rereads both files and replaces the in-memory lists, discarding anything not yet saved;
 * SaveWorld and SaveAllWorlds write the lists back.
 */
package darkshadow44.WeatherScopes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;

import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Config {
	public static HashMap<String, List<Storm>> mapStorms;
	static YamlConfiguration stormsYaml;
	static YamlConfiguration configYaml;
	static WeatherScopes plugin;
	/**
	 * Stays null when PermissionsEx is not enabled, and Commands then relies on op status and
	 * Bukkit permissions.
	 */
	static PermissionManager permissions;
	static File StormsFile;
	static File ConfigFile;

	public static boolean useDynmap;

	public static void Init(WeatherScopes pluginMain) {
		plugin = pluginMain;
		mapStorms = new HashMap<String, List<Storm>>();
		Reload();

		if (plugin.getServer().getPluginManager().isPluginEnabled("PermissionsEx"))
		{
			permissions = PermissionsEx.getPermissionManager();
		}
		else
		{
			plugin.getLogger().warning("PermissionsEx not found - Defaulting to Op.");
		}
		

	}

	public static void Reload() {
		StormsFile = new File("plugins/WeatherScopes/storms.yml");
		ConfigFile = new File("plugins/WeatherScopes/config.yml");
		// Only storms.yml is created when missing. If config.yml is absent, LoadConfig's defaults
		// are what apply.
		if(!StormsFile.exists()){
			try {
				StormsFile.createNewFile();
			} catch (IOException e) { e.printStackTrace();}
		}
		stormsYaml = YamlConfiguration.loadConfiguration(StormsFile);
		configYaml = YamlConfiguration.loadConfiguration(ConfigFile);
		
		LoadAllWorlds();
		LoadConfig();
	}
	public static void LoadAllWorlds() {
		// Clearing first drops entries for worlds that are no longer loaded, so only worlds the
		// server has loaded now get a list.
		mapStorms.clear();
		List<World> worlds = plugin.getServer().getWorlds();
		for (int i=0;i<worlds.size();i++) {
			List<Storm> stormList = LoadWorld(worlds.get(i));
			mapStorms.put(worlds.get(i).getName(), stormList);
		}
	}
	/**
	 * createSection replaces the world's whole section, so entries beyond the new count do not
	 * remain. Storms are written as storm0..storm(n-1) with "num" = n, which is the count
	 * LoadWorld reads back. A failed save prints its stack trace.
	 */
	public static void SaveWorld(List<Storm> storms, World world) {
		String worldName = world.getName();
		stormsYaml.createSection("storms."+worldName);
		int i;
		for (i=0; i < storms.size(); i++) {
			String path = "storms."+worldName+".storm"+i+".";
			Storm storm = storms.get(i);
			stormsYaml.set(path+"PosX", storm.X);
			stormsYaml.set(path+"PosZ", storm.Z);
			stormsYaml.set(path+"SpeedX", storm.vX);
			stormsYaml.set(path+"SpeedZ", storm.vZ);
			stormsYaml.set(path+"style", storm.style);
			stormsYaml.set(path+"Size", storm.size);
			stormsYaml.set(path+"Duration", storm.duration);
			stormsYaml.set(path+"Age", storm.age);
			stormsYaml.set(path+"Recreate", storm.recreate);
			stormsYaml.set(path+"Intensity", storm.intensity);
			stormsYaml.set(path+"Random", storm.random);
			stormsYaml.set(path+"isStorm", storm.isStorm);
		}
		// After the loop, i equals storms.size(), so an empty list writes num 0.
		stormsYaml.set("storms."+worldName+".num", i);
		try {
			// Saving writes the whole stormsYaml, including every other world's section as last
			// set in memory.
			stormsYaml.save(StormsFile);
		}catch (Exception e) { e.printStackTrace();}
	}

	public static void SaveAllWorlds() {
		List<World> worlds = plugin.getServer().getWorlds();
		for (int i=0;i<worlds.size();i++) {
			World world = worlds.get(i);
			List<Storm> storms = mapStorms.get(world.getName());
			SaveWorld(storms,world);
		}
	}

	public static List<Storm> LoadWorld(World world) {
		List<Storm> storms = new ArrayList<Storm>();
		String worldName = world.getName();
		// Without a num key nothing is read and the world gets an empty list. Each missing field
		// keeps the constructor default; for example, a missing Size gives 200 and a missing
		// Duration gives -1.
		int numStorms = stormsYaml.getInt("storms."+worldName+".num", 0);
		for (int i=0;i<numStorms;i++)
		{
			Storm storm = new Storm();
			String path = "storms."+worldName+".storm"+i+".";
			storm.X = stormsYaml.getDouble(path+"PosX", storm.X);
			storm.Z = stormsYaml.getDouble(path+"PosZ", storm.Z);
			storm.vX = stormsYaml.getDouble(path+"SpeedX", storm.vX);
			storm.vZ = stormsYaml.getDouble(path+"SpeedZ", storm.vZ);
			storm.style = stormsYaml.getInt(path+"style", storm.style);
			storm.size = stormsYaml.getInt(path+"Size", storm.size);
			storm.duration = stormsYaml.getInt(path+"Duration", storm.duration);
			storm.age = stormsYaml.getInt(path+"Age", storm.age);
			storm.recreate = stormsYaml.getInt(path+"Recreate", storm.recreate);
			storm.intensity = stormsYaml.getInt(path+"Intensity", storm.intensity);
			storm.random = stormsYaml.getInt(path+"Random", storm.random);
			storm.isStorm = stormsYaml.getBoolean(path+"isStorm", storm.isStorm);
			storms.add(storm);
		}
		return storms;
	}

	public static void LoadConfig() {
		String str = "random.";
		// Every key falls back to a default when absent, e.g. MaxDuration 15*60 = 900 and
		// MaxDistanceFromSpawn 8000. These static bounds affect storms created by later
		// Storm.Random calls.
		useDynmap = configYaml.getBoolean("useDynmapIntegration",true);
		Storm.MinSpeedX = configYaml.getDouble(str+"MinSpeedX",0.5);
		Storm.MaxSpeedX = configYaml.getDouble(str+"MaxSpeedX",2.0);
		Storm.MinSpeedZ = configYaml.getDouble(str+"MinSpeedZ",0.5);
		Storm.MaxSpeedZ = configYaml.getDouble(str+"MaxSpeedZ",2.0);

		Storm.MinDuration = configYaml.getInt(str+"MinDuration",60);
		Storm.MaxDuration = configYaml.getInt(str+"MaxDuration",15*60);
		Storm.MaxIntensity = configYaml.getInt(str+"MaxIntensity",60);
		Storm.PercentageForOnlyRain = configYaml.getDouble(str+"PercentageForOnlyRain",0.5);
		Storm.MinSize = configYaml.getInt(str+"MinSize",50);
		Storm.MaxSize = configYaml.getInt(str+"MaxSize",500);
		Storm.MaxDistanceFromSpawn = configYaml.getInt(str+"MaxDistanceFromSpawn",8000);
		// Only useDynmapIntegration is written back when missing; the random.* defaults are not
		// added to the file.
		if(!configYaml.contains("useDynmapIntegration")) {
			configYaml.set("useDynmapIntegration",true);
			try {
				configYaml.save(ConfigFile);
			}catch (Exception e) { e.printStackTrace();}
		}
	}
}
