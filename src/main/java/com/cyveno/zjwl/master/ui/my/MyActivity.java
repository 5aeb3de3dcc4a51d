/*
 * Shows the logged-in member's account screen: phone number, balance and points from the
 * application's login data, an unread-message badge, and entries to rule pages, withdrawal, help,
 * about, settings, the message center, logout and sharing. onCreate registers the activity as an
 * order-update listener with FutureTradeService and onDestroy removes it, so pushes can refresh
 * the badge while the activity is alive. Server calls go through BaseApplication.sendRequest with
 * a string tag, and replies come back through handleUiData, which branches on that tag. Sharing
 * opens the OnekeyShare dialog; a successful share is passed through a Handler and reported to the
 * server as a "BaseShare" request.
 */
package com.cyveno.zjwl.master.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.agent.FutureTradeService;
import com.cyveno.zjwl.master.agent.IOrderRabbitListener;
import com.cyveno.zjwl.master.agent.TradeAgent;
import com.cyveno.zjwl.master.application.BaseApplication;
import com.cyveno.zjwl.master.ui.AsyncDataActivity;
import com.cyveno.zjwl.master.ui.MemberLoginActivity;
import com.cyveno.zjwl.master.util.PreferencesUtils;
import com.cyveno.zjwl.master.util.UIHelper;
import com.cyveno.zjwl.master.util.ZJWLLog;
import com.cyveno.zjwl.master.view.CircularImage;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.HashMap;

public class MyActivity extends AsyncDataActivity implements IOrderRabbitListener {

	@ViewInject(R.id.back)
	private View back = null;

	@ViewInject(R.id.grab_new_count)
	private TextView grab_new_count = null;

	@ViewInject(R.id.titleName)
	private TextView titleName = null;

	/**
	 * Bound to the title bar's right view; clicks on that same id are handled in click() by
	 * opening the message center.
	 */
	@ViewInject(R.id.right)
	private ImageView mail = null;

	@ViewInject(R.id.my_mobile)
	private TextView mobile = null;

	@ViewInject(R.id.my_avail_balance)
	private TextView avail_balance = null;

	@ViewInject(R.id.my_avail_point)
	private TextView avail_point = null;

	@ViewInject(R.id.master_user)
	private CircularImage master_user = null;

	@ViewInject(R.id.mail_rel)
	private RelativeLayout mail_rel = null;

	/**
	 * 分享图片的本地保存路径
	 */
	public static String TEST_IMAGE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my);
		// onDestroy removes this listener again, so the two calls must stay paired if either one
		// moves.
		FutureTradeService.addOrderUpdateListener(this);
		// initViews must run after setContentView, because view injection looks the ids up in the
		// layout just set.
		initViews();
		initEvents();
	}

	/**
	 * master_user is bound here but has no case in the switch, so its clicks fall through to
	 * default and do nothing.
	 */
	@OnClick({ R.id.linear_jifenguice, R.id.linear_money, R.id.rela_help, R.id.rela_aboutour, R.id.rela_setting, R.id.exit_login, R.id.linear_share,
			R.id.rela_shoufeibiaozhun, R.id.master_user, R.id.right })
	public void click(View view) {
		switch (view.getId()) {
		case R.id.linear_jifenguice: // 积分规则
			Intent pointIntent = new Intent(this, ExplainActivity.class);
			pointIntent.putExtra("title", "积分规则");
			// The type code is put as a String, so the receiving activity must read it with
			// getStringExtra; the fee-standard entry below uses the same keys with its own code.
			pointIntent.putExtra("type", "3");
			startActivity(pointIntent);
			break;
		case R.id.linear_money:
			Intent withdrawIntent = new Intent(this, WaitAndSeeActivity.class);
			startActivity(withdrawIntent);
			break;
		case R.id.linear_share: // 分享
			showShare();
			break;
		case R.id.rela_shoufeibiaozhun:// 收费标准
			Intent feeStandardIntent = new Intent(this, ExplainActivity.class);
			feeStandardIntent.putExtra("title", "收费标准");
			feeStandardIntent.putExtra("type", "4");
			startActivity(feeStandardIntent);
			break;
		case R.id.rela_help:// 帮助中心
			Intent helpIntent = new Intent(this, HelpActivity.class);
			startActivity(helpIntent);
			break;
		case R.id.rela_aboutour:// 关于我们
			Intent aboutInhon = new Intent(this, AboutOurActivity.class);
			startActivity(aboutInhon);
			break;
		case R.id.rela_setting:// 系统设置
			Intent settingOurInhon = new Intent(this, SettingActivity.class);
			startActivity(settingOurInhon);
			break;
		case R.id.exit_login:// 退出登录
			// The loading dialog is closed either in the BaseLogout branch of handleUiData or in
			// handleError, whichever reply arrives.
			UIHelper.showLoadingDialog(this);
			((BaseApplication) getApplicationContext()).sendRequest(this, "BaseLogout", "1");
			break;
		case R.id.right:// 消息中心
			((BaseApplication) getApplicationContext()).new_count = 0;
			// Because new_count was just set to zero, onResume hides the badge on return unless
			// the count has risen again in the meantime.
			Intent messageIntent = new Intent(this, NoticeActivity.class);
			startActivity(messageIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For the back key the return value of UIHelper.TwoExit decides whether the event is
			// consumed; every other key goes to the default handling.
			return UIHelper.TwoExit(this, keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 分享
	 */
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(true);
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setText("享受发货的快乐、发货找车、神器在手，一键搞定！手机客户端下载请点击http://www.share.example/mobileApp/apk/hddc.apk");
		oks.setImageUrl("http://www.share.example/mobileApp/master_share.png");
		oks.disableSSOWhenAuthorize();

		// Lets each platform override the default text and image set above just before sending;
		// platforms not matched by any branch keep those defaults.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// This check is a separate if, so the Weibo and WeChat chain below still runs
				// afterwards, but cannot match because the platform name is already known to be
				// QZone.
				if (QZone.NAME.equals(platform.getName())) {

					paramsToShare.setTitle("标题");
					paramsToShare.setTitleUrl("https://portal.example:7443/cas/login?service=http%3A%2F%2Fportal.example%2Findex.html"); // 标题的超链接
					paramsToShare.setComment("评论内容");
					Log.i("Test", "fdsa");
				}

				// 定制微博分享内容
				if (SinaWeibo.NAME.equals(platform.getName())) {
					// For Weibo the share parameters keep their defaults; instead the platform
					// gets SSO enabled, its stored account cleared and cookies dropped on
					// authorization.
					Platform settings = ShareSDK.getPlatform(SinaWeibo.NAME);
					settings.SSOSetting(true);
					settings.removeAccount(true);
					ShareSDK.removeCookieOnAuthorize(true);
					
				}
				// 定制微信好友内容
				else if (Wechat.NAME.equals(platform.getName())) {
					// WeChat friends receive a web-page share pointing at the image address, with
					// an empty title and the slogan as text.
					paramsToShare.setUrl("http://www.share.example/mobileApp/master_share.png");
					paramsToShare.setTitle("");
					paramsToShare.setText("享受发货的快乐、发货找车、神器在手，一键搞定！");
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				}
				// 定制微信朋友圈内容
				else if (WechatMoments.NAME.equals(platform.getName())) {
					// Moments uses the reverse of the friends branch: the slogan goes into the
					// title and the text is left empty.
					paramsToShare.setUrl("http://www.share.example/mobileApp/master_share.png");
					paramsToShare.setTitle("享受发货的快乐、发货找车、神器在手，一键搞定！");
					paramsToShare.setText("");
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				}
			}
		});

		// Results are not acted on here but handed to handler as what 0 for success and what 1
		// with a message for failure; a cancel sends nothing.
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable error) {
				// 分享失败的回调
				ZJWLLog.i("Test", "分享失败" + error.getMessage());
				System.out.println("++++++++++++++" + action);
				// msg.obj starts as the exception message and is replaced by a fixed text only
				// when the WeChat client is missing.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = error.getMessage();
				if (error instanceof WechatClientNotExistException) {
					msg.obj = "没有安装微信客户端";
				}
				handler.sendMessage(msg);
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				// 分享成功的回调
				System.out.println("---------------" + action);
				ZJWLLog.i("Test", "分享成功" + platform.isSSODisable());
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				// 分享取消的回调
				ZJWLLog.i("Test", "分享关闭");
			}

		});

		// 启动分享GUI
		oks.show(this);

	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so it runs on
	 * the main thread's looper; what 0 reports the share to the server and the "BaseShare" reply
	 * is shown as a toast by handleUiData, what 1 toasts the failure, and other values are
	 * ignored.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				((BaseApplication) MyActivity.this.getApplicationContext()).sendRequest(MyActivity.this, "BaseShare", "1");
				break;
			case 1:
				UIHelper.ToastMessage(MyActivity.this, "分享失败:" + msg.obj);
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every return to the screen; the raw count is shown without the "9+" cap used
		// in handleUiData.
		if (((BaseApplication) getApplicationContext()).new_count > 0) {
			grab_new_count.setVisibility(View.VISIBLE);
			grab_new_count.setText(((BaseApplication) getApplicationContext()).new_count + "");
		} else {
			grab_new_count.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the registration made in onCreate, after which no more order updates reach this
		// activity.
		FutureTradeService.removeOrderUpdateListener(this);
	}

	@Override
	public void handleUiData(Object requestTag, Object result) {
		// requestTag must be non-null, since equals is called on it directly.
		if (requestTag.equals("BaseLogout")) {// 注销
			UIHelper.closeLoadingDialog();
			// Logout removes the stored phone and password, clears the application's USER_LOGINING
			// flag, opens the login screen and finishes this one so back cannot return to it.
			PreferencesUtils.removeKey(this, "mobile_phone");
			PreferencesUtils.removeKey(this, "password");
			((BaseApplication) getApplicationContext()).USER_LOGINING = false;
			UIHelper.startActivity(this, MemberLoginActivity.class);
			finish();
		} else if (requestTag.equals("BaseMessageList")) {
			if (((BaseApplication) getApplicationContext()).daqByHttp.total_rows_count > 0) {
				grab_new_count.setVisibility(View.VISIBLE);
				// Caps the badge text: a count of 12 shows "9+", 5 shows "5", and 0 hides the
				// badge.
				if (((BaseApplication) getApplicationContext()).daqByHttp.total_rows_count > 9) {
					grab_new_count.setText("9+");
				} else {
					grab_new_count.setText(((BaseApplication) getApplicationContext()).daqByHttp.total_rows_count + "");
				}
			} else {
				grab_new_count.setVisibility(View.GONE);
			}
		} else if (requestTag.equals("BaseShare")) {
			// The reply is cast to String, so any other result type here would throw
			// ClassCastException.
			UIHelper.ToastMessage(this, (String) result);
		}
	}

	@Override
	public void handleError(Object requestTag, Object result) {
		// On any error only the dialog is closed; for a failed logout the user stays on this
		// screen with no message.
		UIHelper.closeLoadingDialog();
	}

	@Override
	protected void initViews() {
		// ShareSDK is initialised here, so showShare relies on initViews having run first.
		ViewUtils.inject(this);
		ShareSDK.initSDK(this);
		mail_rel.setVisibility(View.VISIBLE);
		grab_new_count.setVisibility(View.GONE);
		titleName.setText("我的");
		// mApplication.loginReceive must already be filled when this activity starts, or these
		// reads throw NullPointerException.
		mobile.setText(mApplication.loginReceive.mobile_phone);
		avail_balance.setText(mApplication.loginReceive.avail_balance);
		avail_point.setText(mApplication.loginReceive.avail_point);
	}

	/**
	 * 下载图片
	 */
	private void downloadPic() {
		// Picks the external storage root when it is mounted and exists, otherwise the app's
		// internal files directory; TEST_IMAGE is static, so the chosen path is shared by all
		// instances.
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()) && android.os.Environment.getExternalStorageDirectory().exists()) {
			TEST_IMAGE = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/share.png";
		} else {
			TEST_IMAGE = getApplication().getFilesDir().getAbsolutePath() + "/share.png";
		}
		HttpUtils http = new HttpUtils();
		// Only success is logged; failure, start and progress callbacks are empty, so a failed
		// download leaves no trace.
		http.download("http://www.share.example/mobileApp/master_share.png", TEST_IMAGE, false, false, new RequestCallBack<File>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				System.out.println("下载成功!!!");
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
			}
		});
	}

	@Override
	protected void initEvents() {

	}

	@Override
	public void onOrderUpdate(int code, String message) {
		switch (code) {
		// Only FAIL (a message push) updates the badge; every other code is ignored.
		case TradeAgent.FAIL:
			// Same raw-count rule as onResume, applied when a FAIL code arrives.
			if (((BaseApplication) getApplicationContext()).new_count > 0) {
				grab_new_count.setVisibility(View.VISIBLE);
				grab_new_count.setText(((BaseApplication) getApplicationContext()).new_count + "");
			} else {
				grab_new_count.setVisibility(View.GONE);
			}
			break;
		}
	}
}
