/*
 * Walks the message centre. The first page shows 12 of 16 messages, and the footer loads the rest.
 * A pull on the header refreshes back to the first page. The test expands one message, deletes one
 * selected message, then selects all and deletes. After each delete it asks the server for its
 * list to check what remains.
 */
package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyveno.zjwl.master.entity.Notice;
import com.cyveno.zjwl.master.ui.my.NoticeActivity;
import com.cyveno.zjwl.master.view.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The message centre: paging, pull to refresh, reading one, selecting and deleting.
 */
public class NoticeTest extends ScreenTest {

	@Test
	public void pagesRefreshesReadsAndDeletesMessages() throws Exception {
		signIn();
		// as under a finger: no selection, so the header row stays the first one and can be pulled
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		NoticeActivity notice = open(NoticeActivity.class);
		XListView list = notice.findViewById(R.id.notice_listview);
		waitFor(() -> rows(list) == 12 && list.getFooterViewsCount() == 1);
		tapFooter(list);
		waitFor(() -> rows(list) == 16 && list.getFooterViewsCount() == 0);

		pull(list, MotionEvent.ACTION_DOWN, 0);
		// A 400 px move from 0 makes the header (int)(400 / 1.8) = 222 px, past PULL_TO_REFRESH's
		// 60, so the up event starts a refresh.
		pull(list, MotionEvent.ACTION_MOVE, 400);
		pull(list, MotionEvent.ACTION_UP, 400);
		waitFor(() -> rows(list) == 12 && list.getFooterViewsCount() == 1);

		// row counts data rows from 0 and turns the index into a child position by adding the
		// header and subtracting the first visible position.
		View first = row(list, 0);
		((View) first.findViewById(R.id.notice_title).getParent()).performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.notice_content).getVisibility());

		notice.findViewById(R.id.right).performClick();
		row(list, 1).findViewById(R.id.notice_check).performClick();
		notice.findViewById(R.id.notice_btn_delete).performClick();
		waitForToast("删除成功！");
		assertEquals(11, rows(list));
		List<Notice> left = serverList();
		assertEquals(15, left.size());
		// The server keeps 15 messages. The first, msg_id 16, is the one expanded above and now
		// reads 已读.
		assertEquals("16 已读", left.get(0).msg_id + " " + left.get(0).unread);

		notice.findViewById(R.id.right).performClick();
		notice.findViewById(R.id.notice_btn_all).performClick();
		// Clearing toasts stops the identical earlier toast from satisfying the wait below.
		ShadowToast.reset();
		notice.findViewById(R.id.notice_btn_delete).performClick();
		waitForToast("删除成功！");
		assertEquals(0, rows(list));
		// Select-all covers the 11 loaded rows only, so the server keeps 15 - 11 = 4.
		assertEquals(4, serverList().size());
	}

	@SuppressWarnings("unchecked")
	private List<Notice> serverList() throws Exception {
		return (List<Notice>) app.daqByHttp.request("BaseMessageList", "1", "0", "1", "20");
	}

	private static View row(XListView list, int index) {
		return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static void tapFooter(XListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	private static void pull(XListView list, int action, float y) {
		// The event time equals the down time. x is fixed at 10 and y is given, so each event's
		// raw Y is the value XListView reads.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
		list.onTouchEvent(event);
		event.recycle();
	}

	private static int rows(XListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
