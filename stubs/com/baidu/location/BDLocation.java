// Stand-in for the Baidu Location SDK, written for this project (not the vendor's code).
package com.baidu.location;

/** A location fix: latitude, longitude and a street address. */
public class BDLocation {

	private double latitude;
	private double longitude;
	private String addrStr;

	public BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
