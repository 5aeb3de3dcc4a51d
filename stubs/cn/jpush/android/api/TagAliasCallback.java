// Stand-in for the JPush SDK, written for this project (not the vendor's code).
package cn.jpush.android.api;

import java.util.Set;

/** Told the outcome of {@link JPushInterface#setAliasAndTags}; code 0 means success. */
public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
