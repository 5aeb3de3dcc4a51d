/*
 * Opens Initactivity and WelcomeActivity under different stored state and checks where each one
 * leads. A first launch loads the base data into the application and starts the guide, and a later
 * launch starts the login. A stored login signs in, and a wrong one falls back to the login. A
 * failing BaseParamConf request is produced by swapping app.daqByHttp for a subclass, and it
 * closes the screen without starting anything.
 */
package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ViewFlipper;

import com.cyveno.zjwl.master.application.AppException;
import com.cyveno.zjwl.master.bussiness.DAQByHttp;
import com.cyveno.zjwl.master.ui.Initactivity;
import com.cyveno.zjwl.master.ui.MemberLoginActivity;
import com.cyveno.zjwl.master.ui.WelcomeActivity;
import com.cyveno.zjwl.master.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Start-up from the launcher (Initactivity), and the guide (WelcomeActivity).
 */
public class StartupTest extends ScreenTest {

	/**
	 * The server's version (1.0, not forced) is newer than this build's: the base data still loads.
	 */
	@Test
	public void firstLaunchLoadsTheBaseDataAndShowsTheGuide() {
		// 0.9.1 is older than the server's 1.0, which is not forced, so the base data still loads
		// and no dialog appears.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.1";
		Initactivity init = open(Initactivity.class);
		started(WelcomeActivity.class);
		assertTrue(init.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The base data reached the application: four entries in mAddServers and the
		// special_car_fee configuration value.
		assertEquals(4, app.mAddServers.size());
		assertEquals("5000", app.mValues.get("special_car_fee").conf_val);
		// The first launch is over, so this second open skips the guide.
		open(Initactivity.class);
		started(MemberLoginActivity.class);
	}

	@Test
	public void storedLoginSignsInAndAWrongOneFallsBackToTheLogin() {
		signIn();
		assertEquals("M0001", app.loginReceive.emp_no);
		// Overwriting the stored password after signIn makes the automatic login fail with the
		// server's error toast.
		PreferencesUtils.putString(app, "password", "000000");
		Initactivity init = open(Initactivity.class);
		started(MemberLoginActivity.class);
		assertEquals("手机号或密码错误", toast());
		assertTrue(init.isFinishing());
	}

	/**
	 * Without the base data the app can't go on: the start screen closes on the failure's toast.
	 */
	@Test
	public void aFailedBaseRequestClosesTheStartScreen() {
		// The subclass throws only for BaseParamConf and forwards every other service to the real
		// request, so only the base data fails.
		app.daqByHttp = new DAQByHttp(app) {
			@Override
			public Object request(String service, Object... args) throws AppException {
				if (service.equals("BaseParamConf")) {
					throw new AppException("网络不给力啊，请稍后再试!");
				}
				return super.request(service, args);
			}
		};
		Initactivity init = open(Initactivity.class);
		waitForToast("网络不给力啊，请稍后再试!");
		assertTrue(init.isFinishing());
		// Nothing is started: the screen closes instead of moving on.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void guideTurnsFourPagesThenOpensTheLogin() {
		WelcomeActivity guide = open(WelcomeActivity.class);
		ViewFlipper pages = guide.findViewById(R.id.viewpager);
		assertEquals(4, pages.getChildCount());
		// Each of the first three clicks shows the next page (1, 2, 3) and starts nothing. The
		// fourth click, on the last page, starts the login and finishes the guide.
		for (int page = 1; page < 4; page++) {
			pages.performClick();
			assertEquals(page, pages.getDisplayedChild());
		}
		assertNull(shadowOf(app).getNextStartedActivity());
		pages.performClick();
		started(MemberLoginActivity.class);
		assertTrue(guide.isFinishing());
	}
}
