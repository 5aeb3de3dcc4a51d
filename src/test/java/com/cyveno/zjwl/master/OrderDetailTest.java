/*
 * Opens TaskDetailActivity for four orders, waiting each time until the order number shows. It
 * checks the price breakdown of a plain order and a special-car order, and upgrading to a special
 * car with its new total. It checks a cancel that returns type "2" and sets the server status to
 * "-1", the car-location and driver links, and a cancel refused after the server moves the order
 * on. For a finished order it checks rating and sending again, which returns type "1" and copies
 * the order into app.app_goods.
 */
package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyveno.zjwl.master.entity.Order;
import com.cyveno.zjwl.master.ui.my.JudgeActivity;
import com.cyveno.zjwl.master.ui.order.MapActivity;
import com.cyveno.zjwl.master.ui.order.TaskDetailActivity;
import com.cyveno.zjwl.master.ui.order.ToJudgeDriverActivity;
import com.cyveno.zjwl.master.ui.send.OrderSuccessActivity;

import logistics.server.LogisticsServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Order detail: price breakdown, special car, cancel (and a refused cancel), car location,
 * driver, rating and sending again.
 */
public class OrderDetailTest extends ScreenTest {

	@Test
	public void breaksDownPricesAndActsOnOrders() throws Exception {
		signIn();
		Activity detail = detail("202405200001");
		detail.findViewById(R.id.grab_order_detail_total_fee_image).performClick();
		// The start fare is 30.00 for 5 km, plus 3.00 × 14 km = 42.00, plus a 25.00 service fee:
		// 97.00.
		assertEquals("起步5.0公里30.00元|+3.00元/公里 * 14.0公里 +增值服务费 25.00元|97.00", prices());
		detail.findViewById(R.id.grab_order_detail_call_special).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent success = started(OrderSuccessActivity.class);
		assertEquals("detail", success.getStringExtra("from"));
		shadowOf(detail).receiveResult(success, Activity.RESULT_OK, null);
		// After the success screen returns OK, the total rises by 50.00 to 147.00 and the
		// special-car button hides.
		waitFor(() -> "147.00".equals(text(detail, R.id.grab_order_detail_total_fee)));
		assertEquals(View.GONE, detail.findViewById(R.id.grab_order_detail_call_special).getVisibility());

		Activity special = detail("202405200002");
		special.findViewById(R.id.grab_order_detail_total_fee_image).performClick();
		// The start fare is 80.00 for 10 km, plus 5.00 × 9 km = 45.00, plus a 50.00 special-car
		// fee: 175.00.
		assertEquals("起步10.0公里80.00元|+5.00元/公里 * 9.0公里 +专车费 50.00元|175.00", prices());
		special.findViewById(R.id.grab_order_detail_chedan).performClick();
		waitFor(special::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(special).getResultCode());
		assertEquals("2", shadowOf(special).getResultIntent().getStringExtra("type"));
		assertEquals("-1", ((Order) app.daqByHttp.request("MaseterOrderDetail", "202405200002")).order_status);

		Activity onTheWay = detail("202405190005");
		onTheWay.findViewById(R.id.grab_order_detail_car_addr).performClick();
		assertEquals("C001", started(MapActivity.class).getStringExtra("car_id"));
		onTheWay.findViewById(R.id.task_driverInfo).performClick();
		assertEquals("D001", started(JudgeActivity.class).getStringExtra("driver_id"));
		// The order moves to status "99" on the server after the screen has loaded, so the cancel
		// below meets the refusal toast.
		LogisticsServer.moveOrder("202405190005", "99");
		onTheWay.findViewById(R.id.grab_order_detail_qiyun_chedan).performClick();
		waitForToast("订单已完成，不能撤单");

		Activity done = detail("202405170007");
		done.findViewById(R.id.grab_order_detail_judge).performClick();
		Intent judge = started(ToJudgeDriverActivity.class);
		assertEquals("202405170007", judge.getStringExtra("order_no"));
		assertEquals("D001", judge.getStringExtra("driver_id"));
		// Passing the rating screen's OK result back hides the judge button at once, with no wait.
		shadowOf(done).receiveResult(judge, Activity.RESULT_OK, null);
		assertEquals(View.GONE, done.findViewById(R.id.grab_order_detail_judge).getVisibility());
		done.findViewById(R.id.grab_order_detail_again_send).performClick();
		assertEquals("1", shadowOf(done).getResultIntent().getStringExtra("type"));
		// Sending again fills app.app_goods from the order's send address and car type.
		assertEquals("长春市南关区亚泰大街2000号", app.app_goods.send_locate);
		assertEquals("1", app.app_goods.car_type_id);
	}

	private Activity detail(String orderNo) {
		Activity detail = open(TaskDetailActivity.class, new Intent(app, TaskDetailActivity.class).putExtra("order_no", orderNo));
		// The order number appears only once the detail has loaded.
		waitFor(() -> orderNo.equals(text(detail, R.id.order_detail_order_no)));
		return detail;
	}

	private String prices() {
		// The latest dialog is the price breakdown opened by the image tap just before.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return text(dialog.findViewById(R.id.price_t1)) + "|" + text(dialog.findViewById(R.id.price_t2)) + "|"
				+ text(dialog.findViewById(R.id.price_t3));
	}

	private static String text(Activity screen, int id) {
		return text(screen.findViewById(id));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
