/*
 * Covers rating a driver on ToJudgeDriverActivity and showing a driver on JudgeActivity. The first
 * test rates the same order twice. The first rating succeeds and shows on the server, and the
 * second is refused while the screen stays open. The other tests check the driver's details,
 * counts and paged reviews, and the empty state for a driver with none.
 */
package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyveno.zjwl.master.entity.Driver;
import com.cyveno.zjwl.master.entity.Order;
import com.cyveno.zjwl.master.ui.my.JudgeActivity;
import com.cyveno.zjwl.master.ui.order.ToJudgeDriverActivity;
import com.cyveno.zjwl.master.view.XListView;

import org.junit.Test;

/**
 * Rating the driver, and the driver's details with the paged reviews.
 */
public class JudgeTest extends ScreenTest {

	@Test
	public void ratesTheDriverOnceAndTheServerCountsIt() throws Exception {
		signIn();
		ToJudgeDriverActivity judge = rate();
		waitForToast("评价成功");
		assertTrue(judge.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(judge).getResultCode());
		assertEquals("1", ((Order) app.daqByHttp.request("MaseterOrderDetail", "202405170007")).is_judged);
		// After one rating, the server shows the order as judged ("1") and the driver's b_score as
		// "3".
		assertEquals("3", ((Driver) app.daqByHttp.request("BaseDriverDetail", "D001")).b_score);

		// rate opens a fresh screen each time with the same order and driver, so only the server's
		// state differs.
		ToJudgeDriverActivity again = rate();
		waitForToast("评价失败：该订单已评价");
		assertFalse(again.isFinishing());
	}

	private ToJudgeDriverActivity rate() {
		Intent intent = new Intent(app, ToJudgeDriverActivity.class).putExtra("order_no", "202405170007")
				.putExtra("driver_id", "D001");
		ToJudgeDriverActivity judge = open(ToJudgeDriverActivity.class, intent);
		((RadioButton) judge.findViewById(R.id.task_judge_radiogroup_two)).performClick();
		((EditText) judge.findViewById(R.id.judge_content)).setText("准时，但没帮忙搬");
		judge.findViewById(R.id.tojudgeButton).performClick();
		return judge;
	}

	@Test
	public void showsTheDriverAndPagesTheReviews() {
		JudgeActivity judge = open(JudgeActivity.class, new Intent(app, JudgeActivity.class).putExtra("driver_id", "D001"));
		XListView list = judge.findViewById(R.id.judge_listview);
		// Waiting for the footer and the total together ensures the first page and the summary
		// have both arrived; 12 of the 16 reviews show.
		waitFor(() -> list.getFooterViewsCount() == 1 && "16".equals(text(judge, R.id.judge_total_appraise)));
		assertEquals("王师傅", text(judge, R.id.judge_driver_name));
		assertEquals("13600001111", text(judge, R.id.judge_mobile));
		// The counts add up to 13 + 2 + 1 = 16. The rates are 13/16 = 81.25% shown as 81%, 2/16 =
		// 12.5% shown as 13%, and 1/16 = 6.25% shown as 6%.
		assertEquals("13 81% 2 13% 1 6%", text(judge, R.id.judge_a_score) + " " + text(judge, R.id.judge_a_rate) + " "
				+ text(judge, R.id.judge_b_score) + " " + text(judge, R.id.judge_b_rate) + " "
				+ text(judge, R.id.judge_c_score) + " " + text(judge, R.id.judge_c_rate));
		assertEquals(12, rows(list));

		ListAdapter adapter = list.getAdapter();
		// The last adapter position is the footer, and clicking it runs XListView's load-more
		// listener.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		waitFor(() -> rows(list) == 16);
		// Once the last 4 reviews arrive, the footer is removed because no page remains.
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void saysWhenTheDriverHasNoReviews() {
		JudgeActivity judge = open(JudgeActivity.class, new Intent(app, JudgeActivity.class).putExtra("driver_id", "D003"));
		// The empty-state view toast_lang exists only once the empty result is shown, so the wait
		// checks for it first.
		waitFor(() -> judge.findViewById(R.id.toast_lang) != null && "0".equals(text(judge, R.id.judge_total_appraise)));
		assertEquals("抱歉！您暂时还没有相关评价信息哦。", text(judge, R.id.toast_lang));
		assertEquals(0, rows(judge.findViewById(R.id.judge_listview)));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int rows(XListView list) {
		// Counts only data rows; the adapter's count also includes the one header and, when
		// present, the footer.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
