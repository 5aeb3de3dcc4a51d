/*
 * Drives the forgotten-password screen, opened from the login screen's link. It checks that an
 * empty and a malformed phone number are refused with toasts, and that an unregistered number
 * leaves the code button usable. With a registered number it checks the countdown, then signs in
 * with the code the server issued.
 */
package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.cyveno.zjwl.master.ui.ForgetActivity;
import com.cyveno.zjwl.master.ui.MainTabActivity;
import com.cyveno.zjwl.master.ui.MemberLoginActivity;

import logistics.server.LogisticsServer;

import org.junit.Test;

import java.time.Duration;

/**
 * A forgotten password on ForgetActivity, reached from the login screen's forget link.
 */
public class ForgetTest extends ScreenTest {

	@Test
	public void codeCountsDownAndSignsTheMemberIn() {
		MemberLoginActivity login = open(MemberLoginActivity.class);
		login.findViewById(R.id.forget_pwd).performClick();
		ForgetActivity forget = open(ForgetActivity.class, started(ForgetActivity.class));
		EditText phone = forget.findViewById(R.id.forget_userName);
		Button codeButton = forget.findViewById(R.id.forget_code);
		codeButton.performClick();
		assertEquals("请输入手机号码", toast());
		phone.setText("10012345678");
		codeButton.performClick();
		assertEquals("请输入正确的手机号码", toast());
		phone.setText("13700137000");
		codeButton.performClick();
		waitForToast("该手机号未注册");
		assertEquals("获取", codeButton.getText().toString());
		assertTrue(codeButton.isEnabled());
		phone.setText(PHONE);
		codeButton.performClick();
		// The countdown starts once the server holds a code for the phone.
		waitFor(() -> LogisticsServer.code(PHONE) != null);
		assertEquals("119s", codeButton.getText().toString());
		assertFalse(codeButton.isEnabled());
		// Idling the main looper advances the countdown one second per tick: 119s, then 118s after
		// 1 s. After 118 more seconds, 119 in all, the button shows its label again and is
		// enabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("118s", codeButton.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(118));
		assertEquals("获取", codeButton.getText().toString());
		assertTrue(codeButton.isEnabled());
		((EditText) forget.findViewById(R.id.forget_code_in)).setText(LogisticsServer.code(PHONE));
		forget.findViewById(R.id.forgetButton).performClick();
		started(MainTabActivity.class);
		// Both screens finish on success, and emp_no confirms the signed-in member.
		assertTrue(login.isFinishing());
		assertTrue(forget.isFinishing());
		assertEquals("M0001", app.loginReceive.emp_no);
	}
}
