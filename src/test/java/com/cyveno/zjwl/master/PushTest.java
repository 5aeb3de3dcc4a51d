/*
 * Sends pushes the way the push library would, by broadcasting its custom-message action to the
 * app's own package and then idling the main looper. The receiver the manifest registers therefore
 * runs before the next assertion. One test counts message pushes on the orders badge and checks
 * that vibration follows the setting switch. Another checks that an order push, sent after the
 * server moved that order, reloads the open detail, starts the main tabs and finishes the search
 * screen. The last reads HttpWorker's orderStatusUpdateListeners by reflection to show that each
 * screen joins it when set up and leaves it when destroyed.
 */
package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyveno.zjwl.master.ui.MainTabActivity;
import com.cyveno.zjwl.master.ui.my.MyActivity;
import com.cyveno.zjwl.master.ui.my.SettingActivity;
import com.cyveno.zjwl.master.ui.order.OrderActivity;
import com.cyveno.zjwl.master.ui.order.TaskDetailActivity;
import com.cyveno.zjwl.master.ui.send.ScanActivity;
import com.cyveno.zjwl.master.ui.send.SendActivity;

import logistics.server.LogisticsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Vector;

/**
 * Pushes reach the receiver the manifest registers, raise the badge, reload the detail,
 * close the searching screen, and vibrate unless switched off.
 */
public class PushTest extends ScreenTest {

	@Test
	public void messagePushRaisesTheBadgeAndVibratesOnlyWhenSwitchedOn() {
		signIn();
		OrderActivity orders = open(OrderActivity.class);
		TextView badge = orders.findViewById(R.id.grab_new_count);
		// The setting screen stays open, so its switch can be toggled between the two pushes.
		View vibrationSwitch = open(SettingActivity.class).findViewById(R.id.more_base_setting_iv_switch1);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

		// The first click leaves vibration off, as the assertion below shows, and the second click
		// turns it back on.
		vibrationSwitch.performClick();
		// A null extra sends a plain message push, which only raises the badge.
		push(null);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		assertFalse(shadowOf(vibrator).isVibrating());

		vibrationSwitch.performClick();
		push(null);
		// The badge counts pushes, so the second push takes it from "1" to "2".
		assertEquals("2", badge.getText().toString());
		// 1000 ms is the vibration length the receiver asked for on this push.
		assertEquals(1000, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void orderPushReloadsTheDetailAndClosesTheSearch() {
		signIn();
		TaskDetailActivity detail = open(TaskDetailActivity.class,
				new Intent(app, TaskDetailActivity.class).putExtra("order_no", "202405200001"));
		TextView status = detail.findViewById(R.id.grab_order_detail_order_status);
		waitFor(() -> "待抢单".equals(status.getText().toString()));
		ScanActivity scan = open(ScanActivity.class, new Intent(app, ScanActivity.class)
				.putExtra("order_no", "202405200001").putExtra("order_type", "1").putExtra("send_time", "2024-05-20 10:30"));

		// The push carries only the order number, so the server's state is changed first. The
		// reloaded detail must then read 待起运.
		LogisticsServer.moveOrder("202405200001", "11");
		push("{\"order_no\":\"202405200001\"}");
		waitFor(() -> "待起运".equals(status.getText().toString()));
		assertTrue(started(MainTabActivity.class).getBooleanExtra("fromDetail", false));
		assertTrue(scan.isFinishing());
	}

	/**
	 * A screen that has closed, however it left, no longer hears the order pushes.
	 */
	@Test
	public void closedScreensStopListening() throws Exception {
		signIn();
		// The Vector is HttpWorker's own field, so contains() reflects every registration and
		// removal as it happens.
		Vector<?> listeners = listeners("orderStatusUpdateListeners");
		// One intent carries the extras needed by the screens that read them, such as
		// TaskDetailActivity and ScanActivity. A copy is retargeted at each screen.
		Intent order = new Intent().putExtra("order_no", "202405200001").putExtra("order_type", "1")
				.putExtra("send_time", "2024-05-20 10:30");
		for (Class<? extends Activity> screen : Arrays.asList(SendActivity.class, OrderActivity.class,
				MyActivity.class, TaskDetailActivity.class, ScanActivity.class)) {
			ActivityController<? extends Activity> controller = Robolectric
					.buildActivity(screen, new Intent(order).setClass(app, screen)).setup();
			assertTrue(listeners.contains(controller.get()));
			// Runs the full lifecycle down to destroy. The failure message names the screen that
			// kept its listener.
			controller.pause().stop().destroy();
			assertFalse(screen.getSimpleName(), listeners.contains(controller.get()));
		}
	}

	/**
	 * What the push SDK broadcasts for a custom message; the manifest's receiver gets it.
	 */
	private void push(String extra) {
		// The category and package limit the broadcast to this app's receiver.
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, "新消息");
		if (extra != null) {
			intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		}
		app.sendBroadcast(intent);
		// Idling runs the receiver and any work it posts to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
