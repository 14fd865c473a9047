// Stand-in for a dynmap marker set: its circles kept in memory, each drawn or dropped as one printed line.
package org.dynmap.markers;

import java.util.LinkedHashSet;
import java.util.Set;

public class MarkerSet {
	final Set<CircleMarker> circles = new LinkedHashSet<>();

	public Set<CircleMarker> getCircleMarkers() {
		return new LinkedHashSet<>(circles);
	}

	public CircleMarker createCircleMarker(String id, String label, boolean markup, String world, double x, double y,
			double z, double xRadius, double zRadius, boolean persistent) {
		// A reused id gives null in dynmap.
		CircleMarker circle = new CircleMarker(this, id + " " + world + " " + x + " " + z + " " + xRadius);
		circles.add(circle);
		System.out.println("dynmap: add " + circle.text);
		return circle;
	}
}
