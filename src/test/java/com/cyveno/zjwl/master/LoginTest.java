package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.EditText;

import com.cyveno.zjwl.master.ui.MainTabActivity;
import com.cyveno.zjwl.master.ui.MemberLoginActivity;
import com.cyveno.zjwl.master.util.PreferencesUtils;

import org.junit.Test;

public class LoginTest extends ScreenTest {

	@Test
	public void signsInAndRemembersTheLogin() {
		MemberLoginActivity login = open(MemberLoginActivity.class);
		((EditText) login.findViewById(R.id.userName)).setText(PHONE);
		((EditText) login.findViewById(R.id.pwd)).setText(PASSWORD);
		((Button) login.findViewById(R.id.loginButton)).performClick();
		started(MainTabActivity.class);
		assertEquals("M0001", app.loginReceive.emp_no);
		assertEquals(PASSWORD, PreferencesUtils.getString(app, "password"));
	}
}
