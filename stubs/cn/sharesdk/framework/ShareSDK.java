// Stand-in for the ShareSDK, written for this project (not the vendor's code).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/** Hands out one {@link Platform} per platform name. */
public final class ShareSDK {

	private static final Map<String, Platform> PLATFORMS = new HashMap<>();

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}

	/** The platform with this name (one instance per name), or null for an unknown name. */
	public static synchronized Platform getPlatform(String name) {
		if (name == null) {
			return null;
		}
		Platform platform = PLATFORMS.get(name);
		if (platform == null) {
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo();
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone();
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments();
			} else {
				return null;
			}
			PLATFORMS.put(name, platform);
		}
		return platform;
	}

	public static void removeCookieOnAuthorize(boolean remove) {
	}
}
