// Stand-in for the Baidu Map SDK search module, written for this project (not the vendor's code).
package com.baidu.mapapi.search.core;

/** Address choices offered when a route end is ambiguous; this stand-in never offers any. */
public class SuggestAddrInfo {

	SuggestAddrInfo() {
	}
}
