// Stand-in for the Baidu Location SDK, written for this project (not the vendor's code).
package com.baidu.location;

/** Receives location fixes. */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
