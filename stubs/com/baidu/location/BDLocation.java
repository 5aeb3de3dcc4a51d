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

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}
}
