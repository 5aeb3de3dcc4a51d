// Stand-in for the Baidu Map SDK search module, written for this project (not the vendor's code).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

/**
 * Route planning. A driving search answers later on the main thread with one route whose length is
 * the great-circle distance between the two ends.
 */
public class RoutePlanSearch {

	private static final double EARTH_RADIUS_METRES = 6371000.0;

	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Posts the answer to the main thread: NO_ERROR with one route, or RESULT_NOT_FOUND with no
	 * routes when either end has no location. Returns false only when option is null.
	 */
	public boolean drivingSearch(DrivingRoutePlanOption option) {
		if (option == null) {
			return false;
		}
		LatLng from = option.from == null ? null : option.from.location;
		LatLng to = option.to == null ? null : option.to.location;
		final DrivingRouteResult result;
		if (from == null || to == null) {
			result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			// Straight-line length, for example one degree of latitude is about 111195 m; the real
			// search returns road distance.
			int metres = (int) Math.round(haversineMetres(from, to));
			result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR,
					Collections.singletonList(new DrivingRouteLine(metres)));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				OnGetRoutePlanResultListener current = listener;
				if (current != null) {
					current.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	private static double haversineMetres(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}
}
