/*
 * Registers a new member starting from the login screen's register link. Asking for a code for the
 * already registered PHONE is refused, and the button stays "获取" and enabled. For NEW_PHONE the
 * code is sent, and the button counts down, is disabled and takes a gray background. Mismatched
 * passwords are refused locally. A wrong code is refused and the screen stays open. The right code
 * finishes the screen, and the same login screen then signs in with the new number and password.
 */
package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.cyveno.zjwl.master.ui.MainTabActivity;
import com.cyveno.zjwl.master.ui.MemberLoginActivity;
import com.cyveno.zjwl.master.ui.RegisterActivity;

import logistics.server.LogisticsServer;

import org.junit.Test;

/**
 * Registering on RegisterActivity, reached from the login screen's register link.
 */
public class RegisterTest extends ScreenTest {

	/**
	 * The number must not exist in the seed data, which is reset before each test.
	 */
	private static final String NEW_PHONE = "13700137000";

	@Test
	public void registersANewMemberWhoCanThenLogIn() {
		MemberLoginActivity login = open(MemberLoginActivity.class);
		login.findViewById(R.id.register).performClick();
		// Builds the register screen from the intent that the login's link actually started.
		RegisterActivity register = open(RegisterActivity.class, started(RegisterActivity.class));
		Button getCode = register.findViewById(R.id.forget_code);
		type(register, R.id.userName, PHONE);
		getCode.performClick();
		waitForToast("该手机号已注册");
		assertEquals("获取", getCode.getText().toString());
		assertTrue(getCode.isEnabled());
		type(register, R.id.userName, NEW_PHONE);
		getCode.performClick();
		waitForToast("验证码已发送");
		// "119s" is the first value the countdown shows after the code is sent.
		assertEquals("119s", getCode.getText().toString());
		assertFalse(getCode.isEnabled());
		assertEquals(R.drawable.daojishi_gray, shadowOf(getCode.getBackground()).getCreatedFromResId());
		// Reads the code issued for the number from the server, rather than from any screen.
		String code = LogisticsServer.code(NEW_PHONE);
		type(register, R.id.code, code);
		type(register, R.id.first_pwd, "abc123");
		type(register, R.id.second_pwd, "abc124");
		register.findViewById(R.id.register_button).performClick();
		// Read without waiting, because the password mismatch is caught before any request is
		// made.
		assertEquals("两次输入的密码不一致，请重新输入", toast());
		type(register, R.id.second_pwd, "abc123");
		// Produces a six-digit code that is surely wrong: "000000", unless that is the real code,
		// in which case "111111".
		type(register, R.id.code, code.equals("000000") ? "111111" : "000000");
		register.findViewById(R.id.register_button).performClick();
		waitForToast("验证码错误");
		assertFalse(register.isFinishing());
		type(register, R.id.code, code);
		register.findViewById(R.id.register_button).performClick();
		waitForToast("注册成功，请登录");
		assertTrue(register.isFinishing());
		// The login screen opened at the start is still live, so it is reused for signing in.
		type(login, R.id.userName, NEW_PHONE);
		type(login, R.id.pwd, "abc123");
		login.findViewById(R.id.loginButton).performClick();
		started(MainTabActivity.class);
		// The signed-in member's phone confirms that the new account, not the seeded one, is now
		// logged in.
		assertEquals(NEW_PHONE, app.loginReceive.mobile_phone);
	}

	private static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}
}
