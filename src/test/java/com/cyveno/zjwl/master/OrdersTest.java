package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyveno.zjwl.master.application.PushReceiver;
import com.cyveno.zjwl.master.entity.Order;
import com.cyveno.zjwl.master.ui.MainTabActivity;
import com.cyveno.zjwl.master.ui.order.OrderActivity;
import com.cyveno.zjwl.master.ui.order.TaskDetailActivity;
import com.cyveno.zjwl.master.view.XListView;

import cn.jpush.android.api.JPushInterface;

import logistics.server.LogisticsServer;

import org.junit.Test;

/**
 * Orders: current and history lists, paging with the footer, pull to refresh, opening a
 * detail and its results, an order push. PushTest has the message push's badge.
 */
public class OrdersTest extends ScreenTest {

	private XListView list;

	@Test
	public void listsPagesRefreshesAndOpensOrders() throws Exception {
		signIn();
		OrderActivity orders = open(OrderActivity.class);
		list = orders.findViewById(R.id.task_listview);
		// The current list has 6 rows and no footer. The history list has 12 rows and the paging
		// footer.
		waitForRows(6, 0);

		switchTo(orders, R.id.task_his);
		waitForRows(12, 1);
		ListAdapter rows = list.getAdapter();
		// The footer is the adapter's last position. Its tap loads the next page, 16 rows in all,
		// and the footer goes when nothing more is left.
		rows.getView(rows.getCount() - 1, null, list).performClick();
		waitForRows(16, 0);
		// A refresh goes back to the first page: 12 rows with the footer again.
		orders.onRefresh();
		waitForRows(12, 1);

		switchTo(orders, R.id.task_now);
		waitForRows(6, 0);
		list.performItemClick(null, 1, 0);
		Intent detail = started(TaskDetailActivity.class);
		assertEquals("202405200003", detail.getStringExtra("order_no"));
		// The order changes on the server before the result arrives, so the reload that type "2"
		// asks for comes back one row short: 6 to 5.
		app.daqByHttp.request("MasterUpdateOrder", "202405200003", "0");
		shadowOf(orders).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("type", "2"));
		waitForRows(5, 0);
		// The order moves to "99" on the server before its push, so the push's reload drops it: 5
		// to 4.
		LogisticsServer.moveOrder("202405200002", "99");
		new PushReceiver().onReceive(app, new Intent().putExtra(JPushInterface.EXTRA_EXTRA, "{\"order_no\":\"202405200002\"}"));
		waitForRows(4, 0);
		// Type "1" starts the main tabs instead of reloading.
		shadowOf(orders).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("type", "1"));
		started(MainTabActivity.class);
	}

	/**
	 * The driver page's review list sets the app-wide row total, so a footer tap on the orders
	 * asks for nothing; after a refresh the footer loads the next page again.
	 */
	@Test
	public void theFooterLoadsAgainAfterARefresh() throws Exception {
		OrderActivity orders = history();
		// The driver page's list sets the app-wide row total that the orders' footer reads.
		app.daqByHttp.request("BaseDriverAppraiseList", "D002", "1", "10");
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		footer.performClick();
		orders.onRefresh();
		TextView hint = footer.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer's hint has to be back to normal before a tap on it loads again.
		waitFor(() -> hint.getText().toString().equals(app.getString(R.string.xlistview_footer_hint_normal)));
		footer.performClick();
		waitForRows(16, 0);
	}

	/**
	 * A row view reused from an unpaid order for a paid one shows 已支付; a page that fails to
	 * load keeps the rows, and the footer asks for that page again.
	 */
	@Test
	public void reusedRowsShowThePaymentAndAFailedPageComesAgain() throws Exception {
		history();
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View row = null;
		for (String pay : new String[] { "0", "99" }) {
			int i = 0;
			// The history's first page must hold an unpaid ("0") and a paid ("99") order, or
			// getItem runs past its end.
			while (!pay.equals(((Order) rows.getItem(i)).pay_status)) {
				i++;
			}
			// The earlier row goes in as the convertView, so the paid order is drawn on the unpaid
			// order's view.
			row = rows.getView(i, row, list);
		}
		assertEquals(View.VISIBLE, row.findViewById(R.id.task_item_pay_status).getVisibility());

		// Once logged out, the next page request fails with 请重新登录.
		app.daqByHttp.request("BaseLogout", "1");
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		footer.performClick();
		waitForToast("请重新登录");
		// The failed page leaves the 12 rows and the footer as they were.
		waitForRows(12, 1);
		app.daqByHttp.request("MasterLogin", PHONE, PASSWORD);
		footer.performClick();
		waitForRows(16, 0);
	}

	/**
	 * The signed-in member's orders screen, switched to its first page of history.
	 */
	private OrderActivity history() {
		signIn();
		OrderActivity orders = open(OrderActivity.class);
		list = orders.findViewById(R.id.task_listview);
		switchTo(orders, R.id.task_his);
		waitForRows(12, 1);
		return orders;
	}

	private void switchTo(Activity orders, int choice) {
		orders.findViewById(R.id.center).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
	}

	private void waitForRows(int rows, int footers) {
		// Only order rows are counted; header and footer views are left out.
		waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows
				&& list.getFooterViewsCount() == footers);
	}
}
