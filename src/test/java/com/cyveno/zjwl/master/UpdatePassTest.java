/*
 * Signs in, opens UpdatePassActivity and submits password pairs through submit, which fills both
 * fields and clicks the button. The first three pairs meet the empty, too-short and mismatch
 * refusals in turn. The last pair shows the input filter, then a successful change, after which
 * the stored login is cleared and the server accepts the new password.
 */
package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.cyveno.zjwl.master.entity.LoginReceive;
import com.cyveno.zjwl.master.ui.my.UpdatePassActivity;
import com.cyveno.zjwl.master.util.PreferencesUtils;

import org.junit.Test;

/**
 * Changing the password, with the refusals and the letters-and-digits filter.
 */
public class UpdatePassTest extends ScreenTest {

	@Test
	public void refusesBadInputThenChangesThePassword() throws Exception {
		signIn();
		UpdatePassActivity screen = open(UpdatePassActivity.class);
		EditText first = screen.findViewById(R.id.new_password);

		submit(screen, "", "");
		assertEquals("密码不能为空", toast());
		// abc12 has five characters, one short of the six-character minimum.
		submit(screen, "abc12", "abc12");
		assertEquals("密码长度最少为6位，请重新输入！", toast());
		submit(screen, "abc123", "abc124");
		assertEquals("两次输入的密码不一致，请重新输入", toast());

		// The first field drops every character that is not a letter or digit, so Jj9-x #y!7
		// becomes Jj9xy7 and matches the second entry.
		submit(screen, "Jj9-x #y!7", "Jj9xy7");
		assertEquals("Jj9xy7", first.getText().toString());
		waitForToast("密码修改成功！");
		assertNull(PreferencesUtils.getString(app, "mobile_phone"));
		assertNull(PreferencesUtils.getString(app, "password"));
		// Logging in directly with the new password confirms that the server recorded the change.
		assertEquals("M0001", ((LoginReceive) app.daqByHttp.request("MasterLogin", PHONE, "Jj9xy7")).emp_no);
	}

	private void submit(UpdatePassActivity screen, String password, String again) {
		((EditText) screen.findViewById(R.id.new_password)).setText(password);
		((EditText) screen.findViewById(R.id.new_second_pwd)).setText(again);
		screen.findViewById(R.id.updateButton).performClick();
	}
}
