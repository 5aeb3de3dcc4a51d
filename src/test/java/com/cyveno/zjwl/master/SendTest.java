/*
 * Drives SendActivity's two-step form, whose ViewFlipper shows step one as child 0 and step two as
 * child 1. Helpers type into an address field and tap the first suggestion, set the send time
 * through the date dialog and then the time dialog, and press next. Submitted orders are read back
 * with MaseterOrderDetail, using the order_no of the screen the submit started. The field send
 * holds the SendActivity most recently opened, and every click and text helper reads from it, so a
 * test must open one, directly or through toStepTwo or resend, before using them. Times are built
 * relative to now with day(), and date() formats them as the refusal messages show them.
 */
package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyveno.zjwl.master.entity.Order;
import com.cyveno.zjwl.master.ui.Initactivity;
import com.cyveno.zjwl.master.ui.MainTabActivity;
import com.cyveno.zjwl.master.ui.my.ExplainActivity;
import com.cyveno.zjwl.master.ui.order.TaskDetailActivity;
import com.cyveno.zjwl.master.ui.send.OrderSuccessActivity;
import com.cyveno.zjwl.master.ui.send.ScanActivity;
import com.cyveno.zjwl.master.ui.send.SendActivity;
import com.cyveno.zjwl.master.ui.send.SendProtActivity;
import com.cyveno.zjwl.master.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * Sending goods. Step one (places from the suggestions, send time, phone, goods,
 * the route's distance) and step two (order type, car, added services, price, contract or
 * agreement, the send-time windows, submit). 人民广场 → 长春西站 is 8.7 km on the route stand-in.
 */
public class SendTest extends ScreenTest {

	/**
	 * Replaced each time a helper or test opens a new send screen, so older screens are no longer
	 * reachable through it.
	 */
	private SendActivity send;

	@Test
	public void stepOneTakesPickedPlacesToStepTwo() {
		signIn();
		send = open(SendActivity.class);
		// The contact phone starts out as the signed-in member's phone.
		assertEquals(PHONE, text(R.id.shouhuoren));
		AutoCompleteTextView from = send.findViewById(R.id.startaddr);
		from.setText("人民广场");
		// Suggestions arrive asynchronously, so the adapter is polled until it has entries.
		waitFor(() -> from.getAdapter().getCount() > 0);
		// only 长春市's places: 吉林市 has a 人民广场 too
		List<Object> offered = new ArrayList<>();
		for (int i = 0; i < from.getAdapter().getCount(); i++) {
			offered.add(from.getAdapter().getItem(i));
		}
		// Entries read as the place name, two spaces, then its district.
		assertEquals(Arrays.asList("人民广场  朝阳区", "人民广场地铁站  朝阳区"), offered);
		// Position 1 picks the second entry, and the field keeps only the place name, without the
		// district.
		from.getOnItemClickListener().onItemClick(null, null, 1, 0);
		assertEquals("人民广场地铁站", from.getText().toString());
		pick(R.id.endaddr, "长春西");
		assertEquals("长春西站", text(R.id.endaddr));
		// Tomorrow at 10:00, shown in the field as the date() string followed by " 10:00".
		setTime(day(1, 10, 0));
		assertEquals(date(1) + " 10:00", text(R.id.starttime));
		((TextView) send.findViewById(R.id.goodsname)).setText("家具");
		click(R.id.next_button);
		// The switch to step two waits for the route's distance, so it is polled.
		waitFor(() -> flipper().getDisplayedChild() == 1);
		// car 1 for 8.7 km: 30.00 for 5 km, then ceil(8.7 × 1.2) − 5 = 6 km at 3.00
		assertEquals("48.00", text(R.id.price_sum));
	}

	@Test
	public void stepOneRefusesMissingOrWrongFields() {
		// The refusals run in the order the form checks its fields: start address, end address,
		// send time, contact phone, goods. Each one is cleared before the next field is left
		// missing.
		signIn();
		send = open(SendActivity.class);
		// a whole district comes without a location
		pick(R.id.startaddr, "朝阳区");
		// Read at once, because picking a whole district fails without a request to wait for.
		assertEquals("发货地址解析失败！", toast());
		pick(R.id.endaddr, "朝阳区");
		assertEquals("收货地址解析失败！", toast());
		((TextView) send.findViewById(R.id.startaddr)).setText("");
		((TextView) send.findViewById(R.id.endaddr)).setText("");
		// With both addresses empty, the start address is reported first.
		refused("请输入发货地址");
		((TextView) send.findViewById(R.id.startaddr)).setText("长春站");
		// Typed text without a pick has no location behind it.
		refused("发货地址解析失败！");
		pick(R.id.startaddr, "长春站");
		((TextView) send.findViewById(R.id.startaddr)).setText("长春站北");
		// Editing the text after a pick is refused as not taken from the dropdown.
		refused("提示：“发货地址”只能从下拉框中选择");
		pick(R.id.startaddr, "长春站北");
		refused("请输入收货地址");
		pick(R.id.endaddr, "长春西");
		refused("请输入发货时间");
		setTime(day(0, 0, 0));
		// Today at 00:00 is already past.
		refused("发货时间不能小于当前时间");
		setTime(day(1, 10, 0));
		((TextView) send.findViewById(R.id.shouhuoren)).setText("");
		refused("请输入联系人手机号");
		((TextView) send.findViewById(R.id.shouhuoren)).setText(PHONE);
		refused("请输入货物描述");
	}

	@Test
	public void typeOneOrderCarriesTheChosenCarAndServices() throws Exception {
		signIn();
		// a taxi order must leave today: the latest time that is always still ahead
		toStepTwo("长春西", day(0, 23, 59));
		// Opens the car picker popup, whose list fills asynchronously.
		click(R.id.choice_car);
		PopupWindow cars = shadowOf(app).getLatestPopupWindow();
		ListView list = cars.getContentView().findViewById(R.id.carlist);
		waitFor(() -> list.getChildCount() > 1);
		((View) list.getChildAt(1).findViewById(R.id.car_phote).getParent()).performClick();
		cars.getContentView().findViewById(R.id.ok).performClick();
		assertEquals("金杯车", text(R.id.car_desc));
		// Ticks the first two of the four added services, which later reach the order as as_id "1"
		// and "2".
		tick(0);
		tick(1);
		click(R.id.price_info);
		Dialog breakdown = ShadowAlertDialog.getLatestAlertDialog();
		// 40.00 for the first 5 km, plus 3.50 × 6 km = 21.00, plus 25.00 for services, makes
		// 86.00.
		assertEquals("起步5.0公里40.00元", ((TextView) breakdown.findViewById(R.id.price_t1)).getText().toString());
		assertEquals("+3.50元/公里 * 6.0公里 +增值服务费 25.00元",
				((TextView) breakdown.findViewById(R.id.price_t2)).getText().toString());
		assertEquals("86.00", ((TextView) breakdown.findViewById(R.id.price_t3)).getText().toString());
		breakdown.findViewById(R.id.price_ok).performClick();
		click(R.id.price_stardand);
		// The price standard link opens ExplainActivity with type "4".
		assertEquals("4", started(ExplainActivity.class).getStringExtra("type"));
		click(R.id.confirm_button);
		// A taxi order goes on to the driver search screen, ScanActivity.
		Order order = placed(ScanActivity.class);
		assertEquals("2", order.car_type_id);
		assertEquals(new HashSet<>(Arrays.asList("1", "2")), new HashSet<>(Arrays.asList(order.as_id.split(","))));
		// The 86.00 total is stored as 8600, in hundredths.
		assertEquals("8600", order.total_fee);
	}

	@Test
	public void specialCarAndContractOrdersOpenTheSuccessScreen() throws Exception {
		signIn();
		toStepTwo("长春西", day(1, 10, 0));
		// The second tab switches to a special-car order.
		click(R.id.task_navi_radiogroup_two);
		click(R.id.confirm_button);
		// Special-car and contract orders open the success screen instead of the search.
		Order special = placed(OrderSuccessActivity.class);
		assertEquals("2", special.order_type);
		assertEquals("9800", special.total_fee);
		// Opens a fresh send screen, so send now points at it.
		toStepTwo("长春西", day(1, 10, 0));
		// the next order starts as a taxi order: its picker lists the taxi cars 1, 2, 4
		click(R.id.choice_car);
		PopupWindow cars = shadowOf(app).getLatestPopupWindow();
		assertEquals(3, ((ListView) cars.getContentView().findViewById(R.id.carlist)).getAdapter().getCount());
		// The car list is dismissed before switching to the contract tab, whose picker is the next
		// latest popup.
		cars.dismiss();
		click(R.id.task_navi_radiogroup_three);
		// Position 1 is the second contract: number HT20240315, id K002, with total_fee "0".
		pickContract(1);
		assertEquals("HT20240315", text(R.id.contractInfo_no));
		click(R.id.confirm_button);
		Order contract = placed(OrderSuccessActivity.class);
		assertEquals("3", contract.order_type);
		assertEquals("K002", contract.agree_contract_id);
		assertEquals("0", contract.total_fee);
	}

	@Test
	public void memberWithoutAgreementIsSentToTheAgreement() {
		// Stores a different member's login instead of calling signIn(), so the start-up chain
		// signs that member in.
		PreferencesUtils.putString(app, "mobile_phone", "13900139000");
		PreferencesUtils.putString(app, "password", "654321");
		app.getSharedPreferences("master_isfirst", 0).edit().putBoolean("master_isfirst", false).commit();
		open(Initactivity.class);
		started(MainTabActivity.class);
		toStepTwo("长春西", day(1, 10, 0));
		click(R.id.task_navi_radiogroup_two);
		click(R.id.task_navi_radiogroup_three);
		// The contract tab, for a member without an agreement, starts SendProtActivity with type
		// "6" instead of a picker.
		Intent agreement = started(SendProtActivity.class);
		assertEquals("6", agreement.getStringExtra("type"));
		// Returning RESULT_OK with no data leaves the earlier special-car tab checked.
		shadowOf(send).receiveResult(agreement, Activity.RESULT_OK, null);
		assertTrue(((Checkable) send.findViewById(R.id.task_navi_radiogroup_two)).isChecked());
	}

	/**
	 * StepTwo's price: starting price + (ceil(distance × protection_ratio) − starting km, not
	 * below 0) × price per km; a 0.1 km trip is within car 1's starting 5 km.
	 */
	@Test
	public void tripWithinTheStartingDistanceCostsTheStartingPrice() {
		signIn();
		// Ends at 人民广场地铁, about 0.1 km away: the extra kilometres come out below zero, are raised
		// to 0, and only the starting 30.00 remains.
		toStepTwo("人民广场地铁", day(1, 10, 0));
		assertEquals("30.00", text(R.id.price_sum));
	}

	/**
	 * StepTwo.validate's send-time windows; each refusal reopens the date and time dialogs.
	 */
	@Test
	public void sendTimeMustFitTheWindowOfTheOrderType() {
		signIn();
		// Step two starts with tomorrow at 10:00 set as the send time.
		toStepTwo("长春西", day(1, 10, 0));
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 30);
		// Each call refuses the time already set and only then picks the next one. Here tomorrow
		// 10:00 is refused for a taxi order, and now plus 30 minutes is picked.
		refusedAndRepick("打车单发货时间只能是今天", soon);
		click(R.id.task_navi_radiogroup_two);
		String special = "发货时间必须在专车上下班时间范围内(08:00~20:00)";
		String specialDays = special + "，且日期不能超过" + date(2) + ", 时间不能在 1 个小时之内";
		// Now plus 30 minutes is refused under the special-car rules, and day 3 at 10:00 is
		// picked.
		refusedAndRepick(specialDays, day(3, 10, 0));
		// Day 3 is past the date limit and is refused. Tomorrow at 21:00 is picked.
		refusedAndRepick(specialDays, day(1, 21, 0));
		// 21:00 fails only the hours, so the message has no date part. Tomorrow at 16:00 is
		// picked.
		refusedAndRepick(special, day(1, 16, 0));
		click(R.id.task_navi_radiogroup_three);
		pickContract(0);
		String contract = "发货时间必须在协议单上下班时间范围内(08:00~18:00)";
		// from 15:00 on the window starts two days out, before it one day out
		refusedAndRepick(contract + "，且日期范围为" + date(2) + "~" + date(4), day(2, 19, 0));
		// 19:00 falls after 18:00, so only the hours are named. Day 4 at 10:00 is picked.
		refusedAndRepick(contract, day(4, 10, 0));
		// Day 4 at 10:00 is refused with the window from date(1) to date(3). A null time picks
		// nothing more.
		refusedAndRepick(contract + "，且日期范围为" + date(1) + "~" + date(3), null);
	}

	/**
	 * Sending a special-car or a contract order again: the send dates keep their month, and
	 * closing the contract picker without a pick keeps the order's own type.
	 */
	@Test
	public void resentOrdersKeepTheirTypeAndDate() {
		signIn();
		// Resends the special-car order 202405130011 with day 3 at 10:00 set as its send time.
		resend("202405130011", day(3, 10, 0));
		// send_time_date has no leading zeros, so it is compared with ymd(), not date().
		assertEquals(ymd(day(3, 0, 0)), app.app_goods.send_time_date);
		click(R.id.task_navi_radiogroup_three);
		// Closing the contract picker without a pick must return to the special-car tab.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.close).performClick();
		assertTrue(((Checkable) send.findViewById(R.id.task_navi_radiogroup_two)).isChecked());
		refusedAndRepick("发货时间必须在专车上下班时间范围内(08:00~20:00)，且日期不能超过" + date(2) + ", 时间不能在 1 个小时之内",
				day(2, 10, 0));
		// The date picked again replaces the stored send date.
		assertEquals(ymd(day(2, 0, 0)), app.app_goods.send_time_date);

		// Resends the contract order 202405140010. Its number field reopens the contract picker.
		resend("202405140010", day(1, 10, 0));
		click(R.id.contractInfo_no);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.close).performClick();
		assertTrue(((Checkable) send.findViewById(R.id.task_navi_radiogroup_three)).isChecked());
	}

	/**
	 * The order's send-again button, then its send screen up to step two at the given time.
	 */
	private void resend(String orderNo, Calendar time) {
		// Waits for the detail to load before its again-send button is pressed, so the press acts
		// on this order.
		Activity detail = open(TaskDetailActivity.class, new Intent(app, TaskDetailActivity.class).putExtra("order_no", orderNo));
		waitFor(() -> orderNo.equals(((TextView) detail.findViewById(R.id.order_detail_order_no)).getText().toString()));
		detail.findViewById(R.id.grab_order_detail_again_send).performClick();
		// A new send screen is opened after the again-send press and becomes send.
		send = open(SendActivity.class);
		setTime(time);
		click(R.id.next_button);
		waitFor(() -> flipper().getDisplayedChild() == 1);
	}

	/**
	 * Every trip starts from the first place suggested for 人民广场, with 家具 as the goods.
	 */
	private void toStepTwo(String to, Calendar time) {
		send = open(SendActivity.class);
		pick(R.id.startaddr, "人民广场");
		pick(R.id.endaddr, to);
		setTime(time);
		((TextView) send.findViewById(R.id.goodsname)).setText("家具");
		// The next button leads to step two only if every field passes. The poll times out
		// otherwise.
		click(R.id.next_button);
		waitFor(() -> flipper().getDisplayedChild() == 1);
	}

	/**
	 * Types into an address field and picks the first place offered, as a tap on the dropdown.
	 */
	private void pick(int field, String typed) {
		// The field is looked up on the current send screen.
		AutoCompleteTextView view = send.findViewById(field);
		view.setText(typed);
		// Waits until the first suggestion starts with the typed text, so an entry left over from
		// earlier text is never picked.
		waitFor(() -> view.getAdapter().getCount() > 0 && view.getAdapter().getItem(0).toString().startsWith(typed));
		// Calls the listener directly with position 0, as a tap on the first dropdown row would.
		view.getOnItemClickListener().onItemClick(null, null, 0, 0);
	}

	private void setTime(Calendar time) {
		// The field opens its date dialog on a touch ACTION_UP, which is why an event is
		// dispatched instead of a click.
		send.findViewById(R.id.starttime).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		pickTime(time);
	}

	private void pickTime(Calendar time) {
		// The date dialog is shown first, and its positive button leads on to the time dialog.
		DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
		day.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
		day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the time dialog appear before getLatestDialog is read again.
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog hour = (TimePickerDialog) ShadowDialog.getLatestDialog();
		hour.updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
		hour.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void refused(String reason) {
		// Clears earlier toasts, so toast() can only return this click's message.
		ShadowToast.reset();
		click(R.id.next_button);
		// Step one's checks show their toast without waiting, and the flipper must stay on child
		// 0.
		assertEquals(reason, toast());
		assertEquals(0, flipper().getDisplayedChild());
	}

	private void refusedAndRepick(String reason, Calendar next) {
		ShadowToast.reset();
		click(R.id.confirm_button);
		// Waits for the refusal toast, which may come after the click returns.
		waitFor(() -> toast() != null);
		assertEquals(reason, toast());
		// Only a non-null time is picked. A null ends the sequence, leaving the refused time in
		// place.
		if (next != null) {
			pickTime(next);
		}
	}

	/**
	 * Picks a contract in the contract picker once it has loaded MasterAgreeContract.
	 */
	private void pickContract(int position) {
		PopupWindow contracts = shadowOf(app).getLatestPopupWindow();
		ListView list = contracts.getContentView().findViewById(R.id.carlist);
		// The picker's first adapter is kept, so the wait below can tell when the loaded list has
		// replaced it.
		ListAdapter first = list.getAdapter();
		// The loaded list has two contracts, so position can only be 0 or 1.
		waitFor(() -> list.getAdapter() != first && list.getChildCount() == 2);
		list.getChildAt(position).findViewById(R.id.lin_list).performClick();
		contracts.getContentView().findViewById(R.id.ok).performClick();
	}

	private void tick(int position) {
		GridView grid = send.findViewById(R.id.grid);
		// Waits until all four service cells are laid out before one is clicked.
		waitFor(() -> grid.getChildCount() == 4);
		((CheckBox) grid.getChildAt(position).findViewById(R.id.text_item)).performClick();
	}

	/**
	 * The order the submit placed, read back from the server, after the given screen opened.
	 */
	private Order placed(Class<? extends Activity> screen) throws Exception {
		// Waits for the screen the submit opened and takes the order number from its intent.
		Intent next = started(screen);
		return (Order) app.daqByHttp.request("MaseterOrderDetail", next.getStringExtra("order_no"));
	}

	private ViewFlipper flipper() {
		return send.findViewById(R.id.reg_vf_viewflipper);
	}

	private void click(int id) {
		send.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) send.findViewById(id)).getText().toString();
	}

	/**
	 * Adds whole days to now, then sets hour and minute. Seconds stay as they are now. Example:
	 * day(1, 10, 0) is tomorrow at 10:00.
	 */
	private static Calendar day(int days, int hour, int minute) {
		Calendar time = Calendar.getInstance();
		time.add(Calendar.DAY_OF_YEAR, days);
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		return time;
	}

	/**
	 * Calendar months start at 0, hence the + 1. No part is zero-padded.
	 */
	private static String ymd(Calendar day) {
		return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Zero-padded yyyy-MM-dd, the form the refusal messages show.
	 */
	private static String date(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(day(days, 0, 0).getTime());
	}
}
