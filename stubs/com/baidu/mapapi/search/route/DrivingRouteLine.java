// Stand-in for the Baidu Map SDK search module, written for this project (not the vendor's code).
package com.baidu.mapapi.search.route;

/** One driving route. */
public class DrivingRouteLine {

	private final int distance;

	DrivingRouteLine(int distance) {
		this.distance = distance;
	}

	/** Length of the route in whole metres. */
	public int getDistance() {
		return distance;
	}
}
