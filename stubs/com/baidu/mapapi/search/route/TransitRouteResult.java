// Stand-in for the Baidu Map SDK search module, written for this project (not the vendor's code).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Answer to a transit search; this stand-in never makes one. */
public class TransitRouteResult extends SearchResult {

	TransitRouteResult() {
	}
}
