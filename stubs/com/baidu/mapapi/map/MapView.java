// Stand-in for the Baidu Map SDK, written for this project (not the vendor's code).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view that owns one {@link BaiduMap}; nothing is drawn. */
public class MapView extends View {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
	}

	/**
	 * Empty here, unlike the real view, which releases its map.
	 */
	public void onDestroy() {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
