// Stand-in for the dynmap plug-in: hands out its marker API.
package org.dynmap;

import org.bukkit.plugin.java.JavaPlugin;
import org.dynmap.markers.MarkerAPI;

public class DynmapAPI extends JavaPlugin {
	final MarkerAPI markerAPI = new MarkerAPI();

	public MarkerAPI getMarkerAPI() {
		return markerAPI;
	}
}
