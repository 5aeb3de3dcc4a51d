/*
 * Drives SettingActivity through open from ScreenTest and checks its three rows. The message
 * switch stores its state under is_receiver_message and shows it by the drawable resource its
 * ImageView was created from. The version row is filled later, after a request, so its text is
 * polled with waitFor. The change-password row must start UpdatePassActivity. Both tests share the
 * app object for preferences, package info and the cached update.
 */
package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.cyveno.zjwl.master.entity.Update;
import com.cyveno.zjwl.master.ui.my.SettingActivity;
import com.cyveno.zjwl.master.ui.my.UpdatePassActivity;
import com.cyveno.zjwl.master.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The do-not-disturb switch, the version row and the change-password link.
 */
public class SettingTest extends ScreenTest {

	@Test
	public void switchesMessagesOffAndOnAndSaysTheVersionIsLatest() {
		SettingActivity setting = open(SettingActivity.class);
		ImageView sw = setting.findViewById(R.id.more_base_setting_iv_switch1);
		// The switch starts on, so the first click turns receiving off and the second turns it
		// back on.
		assertEquals(R.drawable.setting_on, shadowOf(sw.getDrawable()).getCreatedFromResId());
		sw.performClick();
		// The default passed here is the opposite of the expected value (true here, false below),
		// so the assertion fails if the click never wrote the key.
		assertFalse(PreferencesUtils.getBoolean(app, "is_receiver_message", true));
		assertEquals(R.drawable.setting_off, shadowOf(sw.getDrawable()).getCreatedFromResId());
		sw.performClick();
		assertTrue(PreferencesUtils.getBoolean(app, "is_receiver_message", false));
		assertEquals(R.drawable.setting_on, shadowOf(sw.getDrawable()).getCreatedFromResId());

		TextView version = setting.findViewById(R.id.version_toast);
		// The text is empty until the version request answers, so the test waits for it instead of
		// reading it at once.
		waitFor(() -> version.getText().length() > 0);
		assertEquals(app.getString(R.string.lastest_version) + "1.0", version.getText().toString());
		// With no newer version to offer, a click on the update row opens no dialog.
		setting.findViewById(R.id.rela_banbengengxin).performClick();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		setting.findViewById(R.id.rela_xiugaimima).performClick();
		started(UpdatePassActivity.class);
	}

	/**
	 * Versions compare part by part: 0.9.5 is older than 1.0. A settings screen opened after the
	 * start-up shows the start-up's version at once.
	 */
	@Test
	public void offersTheUpdateWhenTheInstalledVersionIsOlder() throws Exception {
		// Lowering the installed version to 0.9.5 makes the first parts compare as 0 against 1, so
		// the screen offers the update with the server's notes.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.5";
		SettingActivity setting = open(SettingActivity.class);
		TextView version = setting.findViewById(R.id.version_toast);
		waitFor(() -> version.getText().length() > 0);
		assertEquals("当前版本0.9.5, 最新版本1.0", version.getText().toString());
		setting.findViewById(R.id.rela_banbengengxin).performClick();
		assertEquals("发现新版本 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("1.修复已知问题\n2.优化发货流程", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The response is stored in app_update before the second open, and the text is read
		// without waitFor, so this checks that the screen uses the cached result at once.
		app.app_update = (Update) app.daqByHttp.request("BaseVersion", "Android", "1");
		TextView shown = open(SettingActivity.class).findViewById(R.id.version_toast);
		assertEquals("当前版本0.9.5, 最新版本1.0", shown.getText().toString());
	}
}
