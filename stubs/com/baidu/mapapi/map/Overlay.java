// Stand-in for the Baidu Map SDK, written for this project (not the vendor's code).
package com.baidu.mapapi.map;

/** Something placed on the map. */
public class Overlay {

	Overlay() {
	}
}
