/*
 * Makes one pass through the login form. It tries empty fields, a short phone number and a wrong
 * password, then flips the show-password toggle both ways. A correct login opens the main tabs,
 * finishes the login screen and stores the push alias. A new login screen then comes up with the
 * phone and password filled in.
 */
package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.cyveno.zjwl.master.ui.MainTabActivity;
import com.cyveno.zjwl.master.ui.MemberLoginActivity;
import com.cyveno.zjwl.master.util.PreferencesUtils;

import org.junit.Test;

/**
 * Logging in on MemberLoginActivity.
 */
public class LoginTest extends ScreenTest {

	@Test
	public void signsInAndRemembersTheLogin() {
		MemberLoginActivity login = open(MemberLoginActivity.class);
		EditText phone = login.findViewById(R.id.userName);
		EditText pwd = login.findViewById(R.id.pwd);
		View button = login.findViewById(R.id.loginButton);
		pwd.setText(PASSWORD);
		button.performClick();
		assertEquals("用户名或密码不能为空", toast());
		phone.setText("1380013800");
		button.performClick();
		assertEquals("请输入正确的手机号码", toast());
		phone.setText(PHONE);
		pwd.setText("654321");
		button.performClick();
		waitForToast("手机号或密码错误");
		// A failed login starts no screen, so the user stays on the form.
		assertNull(shadowOf(app).getNextStartedActivity());
		View shown = login.findViewById(R.id.pwd_visiable);
		shown.performClick();
		// The first tap shows the password as plain text and the second masks it again.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
		shown.performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
		pwd.setText(PASSWORD);
		button.performClick();
		started(MainTabActivity.class);
		assertEquals("登录成功", toast());
		assertTrue(login.isFinishing());
		assertEquals("M0001", PreferencesUtils.getString(app, "jpush_alias"));
		// A freshly opened login screen holding both values shows they were stored.
		MemberLoginActivity again = open(MemberLoginActivity.class);
		assertEquals(PHONE, ((EditText) again.findViewById(R.id.userName)).getText().toString());
		assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.pwd)).getText().toString());
	}
}
