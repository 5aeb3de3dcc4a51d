package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.cyveno.zjwl.master.ui.MainTabActivity;
import com.cyveno.zjwl.master.ui.my.MyActivity;

import org.junit.Test;

/**
 * The main tabs (MainTabActivity), and leaving a tab screen by a double back press.
 */
public class MainTabTest extends ScreenTest {

	@Test
	public void switchesTabsAndTheirButtons() {
		MainTabActivity tabs = open(MainTabActivity.class);
		View send = tabs.findViewById(R.id.tab_index_label);
		View orders = tabs.findViewById(R.id.tab_trade_label);
		View my = tabs.findViewById(R.id.tab_special_label);
		assertTab(tabs, 0, "send", send, orders, my);
		orders.performClick();
		assertTab(tabs, 1, "order", orders, send, my);
		my.performClick();
		assertTab(tabs, 2, "my", my, send, orders);
		send.performClick();
		assertTab(tabs, 0, "send", send, orders, my);
		// fromDetail opens on the order tab instead of the send tab.
		tabs = open(MainTabActivity.class, new Intent(app, MainTabActivity.class).putExtra("fromDetail", true));
		assertTab(tabs, 1, "order", tabs.findViewById(R.id.tab_trade_label), tabs.findViewById(R.id.tab_index_label),
				tabs.findViewById(R.id.tab_special_label));
	}

	/**
	 * The current tab's button is disabled and the others enabled.
	 */
	private static void assertTab(MainTabActivity tabs, int index, String tag, View current, View... others) {
		assertEquals(index, tabs.getTabHost().getCurrentTab());
		assertEquals(tag, tabs.getTabHost().getCurrentTabTag());
		assertFalse(current.isEnabled());
		for (View other : others) {
			assertTrue(other.isEnabled());
		}
	}

	/**
	 * UIHelper.TwoExit reads the real clock (Robolectric does not fake System.currentTimeMillis in
	 * the app's code here), so the test waits out two real seconds first.
	 */
	@Test
	public void secondBackWithinTwoSecondsLeaves() {
		// Taken before signIn, so its time counts toward the wait.
		long start = System.currentTimeMillis();
		signIn();
		MyActivity my = open(MyActivity.class);
		String tips = app.getString(R.string.back_exit_tips);
		// an earlier test's warning is more than two seconds old
		waitFor(() -> System.currentTimeMillis() - start > 2100);
		back(my);
		// The first press only warns.
		assertEquals(tips, toast());
		assertFalse(my.isFinishing());
		// A second press within two seconds closes the screen.
		back(my);
		assertTrue(my.isFinishing());
	}

	private static void back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
