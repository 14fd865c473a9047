// Stand-in for a dynmap circle marker.
package org.dynmap.markers;

public class CircleMarker {
	final MarkerSet set;
	final String text;

	CircleMarker(MarkerSet set, String text) {
		this.set = set;
		this.text = text;
	}

	public void deleteMarker() {
		set.circles.remove(this);
		System.out.println("dynmap: delete " + text);
	}

	/**
	 * Styles are dropped here; dynmap stores them.
	 */
	public void setLineStyle(int weight, double opacity, int color) {
	}

	public void setFillStyle(double opacity, int color) {
	}
}
