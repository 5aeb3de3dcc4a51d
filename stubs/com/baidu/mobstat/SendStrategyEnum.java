// Stand-in for the Baidu Mobile Statistics SDK, written for this project (not the vendor's code).
package com.baidu.mobstat;

/** When collected statistics are sent. */
public enum SendStrategyEnum {
	APP_START
}
