// Stand-in for dynmap's marker API.
package org.dynmap.markers;

public class MarkerAPI {
	/**
	 * dynmap gives null for a taken id.
	 */
	public MarkerSet createMarkerSet(String id, String label, Object icons, boolean persistent) {
		return new MarkerSet();
	}
}
