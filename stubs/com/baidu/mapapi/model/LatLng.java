// Stand-in for the Baidu Map SDK, written for this project (not the vendor's code).
package com.baidu.mapapi.model;

/** A geographic point in degrees. */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
