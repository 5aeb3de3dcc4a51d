// Stand-in for the Baidu Map SDK search module, written for this project (not the vendor's code).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.SuggestAddrInfo;

import java.util.Collections;
import java.util.List;

/** Answer to a driving search. */
public class DrivingRouteResult extends SearchResult {

	private final List<DrivingRouteLine> routeLines;

	DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
		super(error);
		this.routeLines = routeLines;
	}

	/** The routes found (read-only); null when the search failed. */
	public List<DrivingRouteLine> getRouteLines() {
		return routeLines == null ? null : Collections.unmodifiableList(routeLines);
	}

	/** Always null: this stand-in never reports an ambiguous address. */
	public SuggestAddrInfo getSuggestAddrInfo() {
		return null;
	}
}
