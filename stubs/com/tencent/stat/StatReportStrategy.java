// Stand-in for the Tencent MTA statistics SDK, written for this project (not the vendor's code).
package com.tencent.stat;

/** When collected statistics are reported. */
public enum StatReportStrategy {
	INSTANT,
	APP_LAUNCH
}
