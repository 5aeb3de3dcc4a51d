/*
 * Checks the member page after sign-in. It checks the phone, balance and points shown and the
 * target of each link. It checks that opening notices clears app.new_count, and that logging out
 * returns to login, clears the stored phone and password and ends the server session. The second
 * test checks the share picker's four items and the result of sharing to the first and the third.
 */
package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.cyveno.zjwl.master.application.AppException;
import com.cyveno.zjwl.master.ui.MemberLoginActivity;
import com.cyveno.zjwl.master.ui.my.AboutOurActivity;
import com.cyveno.zjwl.master.ui.my.ExplainActivity;
import com.cyveno.zjwl.master.ui.my.HelpActivity;
import com.cyveno.zjwl.master.ui.my.MyActivity;
import com.cyveno.zjwl.master.ui.my.NoticeActivity;
import com.cyveno.zjwl.master.ui.my.SettingActivity;
import com.cyveno.zjwl.master.ui.my.WaitAndSeeActivity;
import com.cyveno.zjwl.master.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/**
 * The member's page, its links, sharing and logging out.
 */
public class MyPageTest extends ScreenTest {

	@Test
	public void showsTheMemberOpensTheLinksAndLogsOut() throws Exception {
		signIn();
		MyActivity my = open(MyActivity.class);
		// The three values are joined with spaces, so one assert checks them all.
		assertEquals("13800138000 258.00 120", text(my, R.id.my_mobile) + " " + text(my, R.id.my_avail_balance) + " "
				+ text(my, R.id.my_avail_point));

		my.findViewById(R.id.linear_jifenguice).performClick();
		// Both links open ExplainActivity and differ only in the type extra, "3" or "4".
		assertEquals("3", started(ExplainActivity.class).getStringExtra("type"));
		my.findViewById(R.id.rela_shoufeibiaozhun).performClick();
		assertEquals("4", started(ExplainActivity.class).getStringExtra("type"));
		my.findViewById(R.id.rela_help).performClick();
		started(HelpActivity.class);
		my.findViewById(R.id.rela_aboutour).performClick();
		started(AboutOurActivity.class);
		my.findViewById(R.id.rela_setting).performClick();
		started(SettingActivity.class);
		my.findViewById(R.id.linear_money).performClick();
		started(WaitAndSeeActivity.class);
		// The count is set above zero, so the assert below shows that the notice link resets it.
		app.new_count = 3;
		my.findViewById(R.id.right).performClick();
		started(NoticeActivity.class);
		assertEquals(0, app.new_count);

		my.findViewById(R.id.exit_login).performClick();
		started(MemberLoginActivity.class);
		assertTrue(my.isFinishing());
		assertNull(PreferencesUtils.getString(app, "mobile_phone"));
		assertNull(PreferencesUtils.getString(app, "password"));
		// A request after logout must fail with AppException, which shows the session ended on the
		// server as well as on the device.
		try {
			app.daqByHttp.request("BaseShare", "1");
			fail("the session outlived the logout");
		} catch (AppException e) {
			assertEquals("请重新登录", e.getMessage());
		}
	}

	@Test
	public void sharesToWeiboAndReportsNoWechatClient() {
		signIn();
		MyActivity my = open(MyActivity.class);
		my.findViewById(R.id.linear_share).performClick();
		ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("[新浪微博, QQ空间, 微信好友, 微信朋友圈]", Arrays.toString(picker.getItems()));
		picker.clickOnItem(0);
		waitForToast("分享成功，积分+10");

		my.findViewById(R.id.linear_share).performClick();
		// Item 2 is the third entry, which reports that no WeChat client is installed.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		waitForToast("分享失败:没有安装微信客户端");
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
