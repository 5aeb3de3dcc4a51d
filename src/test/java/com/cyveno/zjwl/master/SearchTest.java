/*
 * Drives ScanActivity for order NO, with a send time two hours ahead, by moving the main looper's
 * clock forward. The tips counter must grow from one second to the next, and after 65 seconds a
 * popup must be showing. Choosing to wait dismisses the popup until the next 65 seconds. Choosing
 * the special car, and confirming the dialog, opens OrderSuccessActivity and turns the order into
 * type "2" with total_fee "14700". A second screen for the same order then cancels it: the toast
 * shows, the main tabs start, and order_status becomes "-1".
 */
package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyveno.zjwl.master.entity.Order;
import com.cyveno.zjwl.master.ui.MainTabActivity;
import com.cyveno.zjwl.master.ui.send.OrderSuccessActivity;
import com.cyveno.zjwl.master.ui.send.ScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * Searching for a driver: the count and the popup after the search time (wait, special
 * car, cancel). PushTest has the order push that closes the screen.
 */
public class SearchTest extends ScreenTest {

	private static final String NO = "202405200001";

	@Test
	public void countsThenOffersWaitSpecialCarOrCancel() throws Exception {
		signIn();
		// The controller is kept, not just the activity, so the screen can be destroyed before the
		// next one is built.
		ActivityController<ScanActivity> scan = scan();
		TextView tips = scan.get().findViewById(R.id.tips);
		seconds(1);
		// tips holds a plain number, so parseInt fails the test if the screen shows anything else.
		int first = Integer.parseInt(tips.getText().toString());
		seconds(1);
		assertTrue(Integer.parseInt(tips.getText().toString()) > first);
		// 65 seconds is enough for the search popup to appear, and popup() asserts that it is
		// showing.
		seconds(65);
		PopupWindow popup = popup();
		popup.getContentView().findViewById(R.id.gohead).performClick();
		assertFalse(popup.isShowing());
		seconds(65);
		popup().getContentView().findViewById(R.id.call_spe).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(NO, started(OrderSuccessActivity.class).getStringExtra("order_no"));
		// "MaseterOrderDetail" is the request name exactly as the client uses it.
		Order order = (Order) app.daqByHttp.request("MaseterOrderDetail", NO);
		assertEquals("2", order.order_type);
		assertEquals("14700", order.total_fee);
		// Destroys the first screen before a second one is opened for the same order.
		scan.destroy();

		scan = scan();
		seconds(65);
		popup().getContentView().findViewById(R.id.chedan).performClick();
		waitForToast("撤单成功");
		started(MainTabActivity.class);
		assertEquals("-1", ((Order) app.daqByHttp.request("MaseterOrderDetail", NO)).order_status);
		scan.destroy();
	}

	private ActivityController<ScanActivity> scan() {
		// 7200000 ms is two hours ahead, formatted to the minute as the screen's send_time extra.
		String sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 7200000));
		Intent intent = new Intent(app, ScanActivity.class).putExtra("order_no", NO)
				.putExtra("send_time", sendTime).putExtra("order_type", "1");
		return Robolectric.buildActivity(ScanActivity.class, intent).setup();
	}

	private void seconds(int seconds) {
		// idleFor advances the paused looper's clock and runs every task that falls due, including
		// the screen's timers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Returns the newest popup window, failing at once if it is not showing.
	 */
	private PopupWindow popup() {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}
}
