// Stand-in for the Baidu Map SDK search module, written for this project (not the vendor's code).
package com.baidu.mapapi.search.poi;

/** Place search; the project only declares fields of this type. */
public class PoiSearch {

	private PoiSearch() {
	}
}
