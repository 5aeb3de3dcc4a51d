// Stand-in for the Baidu Map SDK, written for this project (not the vendor's code).
package com.baidu.mapapi.map;

/** Describes an overlay to add with {@link BaiduMap#addOverlay(OverlayOptions)}. */
public abstract class OverlayOptions {

	OverlayOptions() {
	}
}
