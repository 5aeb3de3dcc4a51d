/*
 * Checks that each of eight seeded orders shows the same status text and logo in its TaskAdapter
 * list row and on its TaskDetailActivity screen, and that the detail shows the right set of the
 * six BLOCKS. Rows come from both MasterOrderList lists, "0" and "1", merged into one list. The
 * adapter is built over that list, so an order's index in it is its row position. Each order gets
 * its own detail screen, which is polled until it shows that order's number, because the detail
 * fills in only after its request returns. Visible blocks are turned into a string of "1"s and
 * "0"s so that one assertion covers all six.
 */
package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveno.zjwl.master.adpter.order.TaskAdapter;
import com.cyveno.zjwl.master.entity.Order;
import com.cyveno.zjwl.master.ui.order.TaskDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Each order status and type reads the same in the order list (TaskAdapter) and in the detail,
 * which shows the blocks of that status (and names no status 修改中).
 */
public class OrderStatusTest extends ScreenTest {

	/**
	 * The position of each id here is its position in the expected flag strings of the cases
	 * below, so reordering this array means rewriting every case.
	 */
	private static final int[] BLOCKS = { R.id.task_daiqiangdan, R.id.task_daiqiyun, R.id.task_peisongzhong,
			R.id.task_history, R.id.task_cancel, R.id.task_driverInfo };

	@Test
	@SuppressWarnings("unchecked")
	public void listAndDetailShowEachStatusAndType() throws Exception {
		signIn();
		// The first list is copied into a new ArrayList so that the second list can be appended to
		// it.
		List<Order> rows = new ArrayList<>((List<Order>) app.daqByHttp.request("MasterOrderList", "0", "1", "30"));
		rows.addAll((List<Order>) app.daqByHttp.request("MasterOrderList", "1", "1", "30"));
		TaskAdapter adapter = new TaskAdapter(app, rows);
		// Example: "010001" expects only task_daiqiyun (second) and task_driverInfo (sixth) to be
		// visible, and "000000" expects none of them.
		Object[][] cases = { // order, status text, shown blocks (as in BLOCKS), logo
				{ "202405200001", "待抢单", "100000", R.drawable.grab_da },
				{ "202405200002", "待起运", "100000", R.drawable.grab_zhuan },
				{ "202405200003", "待起运", "100000", R.drawable.grab_xie },
				{ "202405190004", "修改中", "000000", R.drawable.grab_da },
				{ "202405190005", "待起运", "010001", R.drawable.grab_da },
				{ "202405180006", "配送中", "001001", R.drawable.grab_zhuan },
				{ "202405170007", "已完成", "000101", R.drawable.grab_da },
				{ "202405150009", "已撤单", "000010", R.drawable.grab_da } };
		for (Object[] expected : cases) {
			// get() throws if neither list contains the order number, so a missing seeded order
			// fails here rather than at an assertion.
			Order order = rows.stream().filter(o -> o.order_no.equals(expected[0])).findFirst().get();
			// Passing a null convertView makes the adapter inflate a fresh row, so no state is
			// carried over from another order.
			View row = adapter.getView(rows.indexOf(order), null, null);
			assertEquals(expected[1], text(row, R.id.task_item_order_status));
			assertEquals(expected[3], logo(row, R.id.grab_plant_order_listview_item_logo));
			boolean paid = "99".equals(order.pay_status);
			// Only pay_status "99" counts as paid. The label must then be visible, and it must be
			// GONE for every other value.
			assertEquals(paid ? View.VISIBLE : View.GONE, row.findViewById(R.id.task_item_pay_status).getVisibility());
			if (paid) {
				assertEquals("已支付", text(row, R.id.task_item_pay_status));
			}

			Activity detail = open(TaskDetailActivity.class,
					new Intent(app, TaskDetailActivity.class).putExtra("order_no", order.order_no));
			View screen = detail.getWindow().getDecorView();
			// The detail loads asynchronously. Reading the blocks before its order number appears
			// would capture the empty layout.
			waitFor(() -> order.order_no.equals(text(screen, R.id.order_detail_order_no)));
			String shown = "";
			for (int block : BLOCKS) {
				// Appends one character per block in BLOCKS order, giving a six-character string
				// such as "001001".
				shown += screen.findViewById(block).getVisibility() == View.VISIBLE ? "1" : "0";
			}
			// For order_status "3" the detail's status label is not compared. Its blocks and logo
			// are still checked.
			if (!"3".equals(order.order_status)) {
				assertEquals(order.order_no, expected[1], text(screen, R.id.grab_order_detail_order_status));
			}
			assertEquals(order.order_no, expected[2], shown);
			assertEquals(expected[3], logo(screen, R.id.order_detail_order_no_logo));
		}
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Compares drawables by the resource id Robolectric records for the drawable shown in the
	 * ImageView.
	 */
	private static int logo(View parent, int id) {
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
