// Stand-in for the Baidu Map SDK, written for this project (not the vendor's code).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps what the screen puts on the map: overlays, the info window and the map status. */
public class BaiduMap {

	private final List<Overlay> overlays = new ArrayList<>();
	private InfoWindow infoWindow;
	private MapStatus mapStatus;

	BaiduMap() {
	}

	/** Adds an overlay built from the options; a {@link Marker} for {@link MarkerOptions}. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay;
		if (options instanceof MarkerOptions) {
			MarkerOptions markerOptions = (MarkerOptions) options;
			overlay = new Marker(markerOptions.position, markerOptions.icon);
		} else {
			// Other options give a plain Overlay here, whatever type the real SDK would build for
			// them.
			overlay = new Overlay();
		}
		overlays.add(overlay);
		return overlay;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update != null) {
			mapStatus = new MapStatus(update.target, update.zoom);
		}
	}

	/** The overlays added since the last {@link #clear()}, oldest first (read-only). */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(overlays);
	}

	/** The info window last shown, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	/** The status last set, or null if none was set. */
	public MapStatus getMapStatus() {
		return mapStatus;
	}
}
