// Stand-in for the ShareSDK, written for this project (not the vendor's code).
package cn.sharesdk.framework;

import java.util.HashMap;

/** Told how a share on a platform ended. */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> result);

	void onError(Platform platform, int action, Throwable error);

	void onCancel(Platform platform, int action);
}
