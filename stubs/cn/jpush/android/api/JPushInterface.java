// Stand-in for the JPush SDK, written for this project (not the vendor's code).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/** Push client entry points; nothing is sent or received. */
public final class JPushInterface {

	/** Broadcast action of a custom (in-app) message. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** Intent extra holding the custom message's content. */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	/** Intent extra holding the custom message's extra fields (JSON text). */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private JPushInterface() {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	/** Reports success (code 0) with the same alias and tags to the callback at once. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}
}
