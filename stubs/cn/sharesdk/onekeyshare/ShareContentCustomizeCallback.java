// Stand-in for the ShareSDK, written for this project (not the vendor's code).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** Adjusts what is shared once the platform is known. */
public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
