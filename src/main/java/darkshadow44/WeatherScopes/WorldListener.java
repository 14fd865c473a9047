package darkshadow44.WeatherScopes;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldLoadEvent;

/**
 * Gives a world that loads after the plugin is enabled its storm list from storms.yml.
 */
public class WorldListener implements Listener {
	/**
	 * Registering here means building this object is enough for it to get world loads.
	 */
	public WorldListener(WeatherScopes plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onWorldLoad(WorldLoadEvent event) {
		Config.mapStorms.put(event.getWorld().getName(), Config.LoadWorld(event.getWorld()));
	}
}
