// Stand-in for the ShareSDK, written for this project (not the vendor's code).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** The WeChat friends platform. */
public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}
}
