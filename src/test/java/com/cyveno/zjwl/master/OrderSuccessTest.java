/*
 * Exercises OrderSuccessActivity's buttons. The pay button only shows a toast. The detail button
 * starts TaskDetailActivity with is_from "SUCCESS", and that detail's back button goes to
 * MainTabActivity with fromDetail set. A plain success screen's back button does the same. When
 * the screen is opened with from "detail", its back button instead sets RESULT_OK and finishes.
 * Each started() call consumes the next launched intent, so the calls must follow the order of the
 * launches.
 */
package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cyveno.zjwl.master.ui.MainTabActivity;
import com.cyveno.zjwl.master.ui.order.TaskDetailActivity;
import com.cyveno.zjwl.master.ui.send.OrderSuccessActivity;

import org.junit.Test;

/**
 * Order placed: the way to the order's detail, the payment note, back to the main tabs,
 * and RESULT_OK when the detail opened it.
 */
public class OrderSuccessTest extends ScreenTest {

	@Test
	public void leadsToTheDetailOrBackToTheTabs() {
		signIn();
		Activity success = open(OrderSuccessActivity.class, intent("202405200002"));
		success.findViewById(R.id.toorderpay).performClick();
		// The toast is read at once, with no wait, because the pay button only shows this message.
		assertEquals(app.getString(R.string.pay_toast), toast());
		success.findViewById(R.id.toorderdetail).performClick();
		Intent toDetail = started(TaskDetailActivity.class);
		assertEquals("SUCCESS", toDetail.getStringExtra("is_from"));
		// The intent the success screen started is opened as is, so the detail sees the same
		// order_no and is_from extras.
		Activity detail = open(TaskDetailActivity.class, toDetail);
		TextView no = detail.findViewById(R.id.order_detail_order_no);
		// Waits for the detail's order request to fill the screen before its back button is
		// pressed.
		waitFor(() -> "202405200002".equals(no.getText().toString()));
		detail.findViewById(R.id.back).performClick();
		assertTrue(started(MainTabActivity.class).getBooleanExtra("fromDetail", false));

		open(OrderSuccessActivity.class, intent("202405200003")).findViewById(R.id.back).performClick();
		assertTrue(started(MainTabActivity.class).getBooleanExtra("fromDetail", false));

		// The "from" extra set to "detail" switches back to returning a result instead of starting
		// the main tabs.
		success = open(OrderSuccessActivity.class, intent("202405200001").putExtra("from", "detail"));
		success.findViewById(R.id.back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
		assertTrue(success.isFinishing());
	}

	/**
	 * Every success screen here is keyed only by order_no, and further extras are chained onto the
	 * returned intent.
	 */
	private Intent intent(String orderNo) {
		return new Intent(app, OrderSuccessActivity.class).putExtra("order_no", orderNo);
	}
}
