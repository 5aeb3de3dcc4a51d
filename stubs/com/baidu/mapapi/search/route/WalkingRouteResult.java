// Stand-in for the Baidu Map SDK search module, written for this project (not the vendor's code).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Answer to a walking search; this stand-in never makes one. */
public class WalkingRouteResult extends SearchResult {

	WalkingRouteResult() {
	}
}
