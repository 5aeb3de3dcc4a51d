// Stand-in for the ShareSDK, written for this project (not the vendor's code).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/** The QQ Zone platform. */
public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone() {
		super(NAME);
	}
}
