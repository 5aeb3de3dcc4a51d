// Stand-in for the Baidu Map SDK, written for this project (not the vendor's code).
package com.baidu.mapapi.map;

import android.view.View;

/** An image for the map: a drawable resource id or a view; nothing is rendered. */
public class BitmapDescriptor {

	final int resourceId;
	final View view;

	BitmapDescriptor(int resourceId, View view) {
		this.resourceId = resourceId;
		this.view = view;
	}

	/**
	 * Empty here; the real SDK frees the bitmap.
	 */
	public void recycle() {
	}
}
