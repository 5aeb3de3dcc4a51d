/*
 * Splash screen that configures the analytics libraries, animates the welcome view and drives
 * startup through application requests, whose replies come back to handleUiData or handleError.
 * The version reply either opens a forced-update dialog or triggers three base-data requests. Each
 * non-null base-data reply bumps a shared counter. Once all three have arrived the screen routes:
 * first launch goes to WelcomeActivity, and later launches either auto-login with stored
 * credentials or open the login screen.
 */
package com.cyveno.zjwl.master.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.entity.Update;
import com.cyveno.zjwl.master.util.PreferencesUtils;
import com.cyveno.zjwl.master.util.UIHelper;
import com.cyveno.zjwl.master.util.UpdateManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class Initactivity extends BaseActivity {

	private boolean isfirst = true;
	/**
	 * Serves as both the preferences file name and the key inside it, for getIsFirst and
	 * setIsFirst.
	 */
	private String ISFIRST_NAME = "master_isfirst";
	@ViewInject(R.id.wel_view)
	private View wel_view = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spary_activity);
		StatService.setAppKey("BAIDU_STAT_APP_KEY");
		StatService.setAppChannel(this, "ZJWL_MASTER_Channel", true);
		// 设置session的过期时间为30秒
		StatService.setSessionTimeOut(30);
		// 调用以下接口，启动自定义事件和异常统计
		StatService.setOn(this, 1);
		// 以下接口控制发送发送策略
		StatService.setLogSenderDelayed(0);
		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1,
				false);

		// Hard-coded false, so initMTAConfig always takes its non-debug branch from here.
		boolean isDebugMode = false;
		initMTAConfig(isDebugMode);

		String tpiKey = "MTA_APP_KEY";
		// A start failure is only logged; onCreate continues with the animation and the version
		// request.
		try {
			com.tencent.stat.StatService.startStatService(this, tpiKey,
					"2.0.3");
		} catch (MtaSDkException e) {
			// MTA初始化失败
			Log.e("Initactivity", "MTA start failed.");
		}
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);

		ViewUtils.inject(this);
		// Full-screen flags are set before the welcome animation starts.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.wel_alpha);
		animation.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation arg0) {
				// 动画开始时执行
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// 动画结束时执行
			}
		});
		// The listener's callbacks are empty, so leaving this screen depends on the request
		// replies, not on the animation ending.
		wel_view.startAnimation(animation);

		 // Starts the request chain; the reply arrives in handleUiData as "BaseVersion".
		 baseApplication.sendRequest(this, "BaseVersion", "Android", "1");
	}

	private void initMTAConfig(boolean isDebugMode) {
		if (isDebugMode) {
			StatConfig.setDebugEnable(true);
			// 基础统计API
			StatConfig.setAutoExceptionCaught(true);

			StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT);
		} else {
			StatConfig.setDebugEnable(false);
			// 基础统计API
			StatConfig.setAutoExceptionCaught(true);

			StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
			// 设置渠道名称
			StatConfig.setInstallChannel(getApplicationContext(),
					"ZJWL_MASTER_qq_Channel");
			StatConfig.setEnableSmartReporting(true);
		}

	}

	/**
	 * Reads the flag from the file and key both named ISFIRST_NAME; with nothing stored it returns
	 * true, so a fresh install counts as a first launch.
	 */
	private boolean getIsFirst() {
		SharedPreferences preferences = getSharedPreferences(ISFIRST_NAME,
				Context.MODE_PRIVATE);
		boolean isFirstIn = preferences.getBoolean(ISFIRST_NAME, true);
		return isFirstIn;
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	public void handleError(Object actionId, Object data) {
		// A failed auto-login falls back to the login screen. Without the version or the base
		// data the app can't go on: the toast has told why, and the start screen closes.
		if (actionId.equals("MasterLogin")) {
			startActivity(new Intent(this, MemberLoginActivity.class));
		}
		finish();

	}

	/**
	 * Counts non-null replies among BaseCarType, BaseParamConf and BaseAddedService. Routing waits
	 * until it reaches 3, whatever the arrival order, and then it is reset.
	 */
	int count = 0;

	@Override
	public void handleUiData(Object actionId, Object data) {
		if (actionId.equals("BaseVersion")) {
			Update update = (Update) data;
			baseApplication.app_update = update;
			String version = UpdateManager.getCurrentVersion(this);
			// An update that is newer but not forced falls through to the base-data load.
			if (UpdateManager.isNewer(update.version, version)
					&& update.isforced_updating.equals("1")) {// 是强制升级才启动自动更新
				// This branch sends no base-data requests, so count cannot reach 3 and this class
				// itself routes no further.
				UpdateManager manager = UpdateManager.getUpdateManager(this);
				manager.showNoticeDialog(this, update);
			} else {
				baseApplication.sendRequest(this, "BaseCarType", "");
				baseApplication.sendRequest(this, "BaseParamConf", "");
				baseApplication.sendRequest(this, "BaseAddedService");
			}
		}

		// BaseVersion replies also pass this check but match no branch, so they never change
		// count.
		if (data != null) {

			if (actionId.equals("BaseCarType")) {
				count++;
				System.out.println("**************车型获取成功******************");
			} else if (actionId.equals("BaseParamConf")) {
				count++;
				System.out.println("**************基础配置数据获取成功******************");

			} else if (actionId.equals("BaseAddedService")) {
				// Only the added-service list is stored here; the other two replies are just
				// counted.
				baseApplication.mAddServers = (List) data;
				count++;
				System.out.println("**************增值服务获取成功******************");

			} else if (actionId.equals("MasterLogin")) {
				// A successful auto-login opens the main tabs and closes the splash.
				UIHelper.startActivity(this, MainTabActivity.class);
				finish();
			}

			if (count == 3) {

				isfirst = getIsFirst();

				if (isfirst) {
					// Stored as false via commit, which writes synchronously, before the welcome
					// screen opens, so later launches take the login path.
					setIsFirst();
					startActivity(new Intent(this, WelcomeActivity.class));
					finish();
				} else {
					String username = PreferencesUtils.getString(this,
							"mobile_phone");
					String password = PreferencesUtils.getString(this,
							"password");

					// Both stored strings must exist; if either is missing, the login screen opens
					// instead of an automatic MasterLogin request.
					if (username != null && password != null) {
						login(username, password);
					} else {
						startActivity(new Intent(this,
								MemberLoginActivity.class));
						finish();
					}

				}
				// Resetting lets a later set of three replies route again from zero.
				count = 0;
			}

		}

	}

	/**
	 * Sends the stored credentials as MasterLogin; the result comes back through handleUiData or
	 * handleError.
	 */
	private void login(String username, String password) {
		baseApplication.sendRequest(this, "MasterLogin", username, password);
	}

	private void setIsFirst() {
		SharedPreferences preferences = getSharedPreferences(ISFIRST_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(ISFIRST_NAME, false);
		editor.commit();
	}

}
