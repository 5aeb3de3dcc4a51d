// Stand-in for the Baidu Map SDK, written for this project (not the vendor's code).
package com.baidu.mapapi.map;

import android.view.View;

/** Makes {@link BitmapDescriptor}s. */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null);
	}

	public static BitmapDescriptor fromView(View view) {
		// Keeps the view itself; the real SDK draws it into a bitmap.
		return new BitmapDescriptor(0, view);
	}
}
