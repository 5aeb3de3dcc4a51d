// Stand-in for the ShareSDK, written for this project (not the vendor's code).
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;

/**
 * The share picker. {@link #show(Context)} opens a dialog listing 新浪微博, QQ空间, 微信好友 and
 * 微信朋友圈; picking one builds the share parameters from the text and image given, lets the
 * customize callback adjust them, then reports onComplete (action 9) — or onError with a
 * {@link WechatClientNotExistException} for the two WeChat platforms, as no WeChat client is
 * installed.
 */
public class OnekeyShare {

	/** Action code reported to the {@link PlatformActionListener} for a share. */
	private static final int ACTION_SHARE = 9;

	private static final String[] LABELS = { "新浪微博", "QQ空间", "微信好友", "微信朋友圈" };
	private static final String[] PLATFORM_NAMES =
			{ SinaWeibo.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME };

	private String text;
	private String imageUrl;
	private boolean disableSSO;
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	public OnekeyShare() {
	}

	public void setSilent(boolean silent) {
	}

	public void setNotification(int icon, String title) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void disableSSOWhenAuthorize() {
		this.disableSSO = true;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/** Opens the platform picker dialog. */
	public void show(Context context) {
		new AlertDialog.Builder(context)
				.setItems(LABELS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(ShareSDK.getPlatform(PLATFORM_NAMES[which]));
					}
				})
				.show();
	}

	private void share(Platform platform) {
		if (disableSSO) {
			platform.SSOSetting(true);
		}
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(text);
		params.setImageUrl(imageUrl);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		if (callback == null) {
			return;
		}
		String name = platform.getName();
		if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
			callback.onError(platform, ACTION_SHARE, new WechatClientNotExistException());
		} else {
			callback.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
		}
	}
}
