package com.cyveno.zjwl.master.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyveno.zjwl.master.R;
import com.cyveno.zjwl.master.common.HandleActivityForResult;

import java.text.DecimalFormat;

/**
 * Screen helpers shared by the activities: navigation, toasts, the loading dialog, the empty-list
 * hint, leaving by a double back press, and the money and distance formats (amounts from the
 * server are in fen).
 */
public class UIHelper {

	/**
	 * Only one loading dialog and one hint exist at a time across all screens; showing a new one
	 * closes the previous one.
	 */
	private static Dialog loadingDialog = null;
	private static View noToast = null;
	private static long exitTime = 0;

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null);
	}

	public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		context.startActivity(intent(context, cls, bundle));
	}

	public static void startActivityRequest(Context context, Class<?> cls,
			HandleActivityForResult handler, int requestCode) {
		startActivityRequest(context, cls, null, handler, requestCode);
	}

	public static void startActivityRequest(Context context, Class<?> cls, Bundle bundle,
			HandleActivityForResult handler, int requestCode) {
		// The result comes back through the handler, not through the context.
		handler.startActivityForResult(intent(context, cls, bundle), requestCode);
	}

	private static Intent intent(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// A null bundle sends no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	public static void ToastMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Any third argument makes the toast a long one.
	 */
	public static void ToastMessage(Context context, String msg, String isLong) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showLoadingDialog(Context context) {
		closeLoadingDialog();
		loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setContentView(R.layout.loading_dialog);
		loadingDialog.show();
	}

	public static void closeLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Shows the "nothing here / load failed" hint in the middle of the screen until closeNoToast.
	 */
	public static void addToast(Activity activity, String msg) {
		closeNoToast();
		noToast = LayoutInflater.from(activity).inflate(R.layout.common_toast, null);
		((TextView) noToast.findViewById(R.id.toast_lang)).setText(msg);
		// The hint is added centred over the screen's content frame, on top of whatever the layout
		// draws.
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		content.addView(noToast, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public static void closeNoToast() {
		// A hint already detached from its screen is just forgotten.
		if (noToast != null && noToast.getParent() != null) {
			((ViewGroup) noToast.getParent()).removeView(noToast);
		}
		noToast = null;
	}

	/**
	 * The first back press warns; a second one within two seconds finishes the screen.
	 */
	public static boolean TwoExit(Activity activity, int keyCode, KeyEvent event) {
		// exitTime starts at 0 and is shared by every screen, so the first press always warns, as
		// does a press on a new screen after two seconds.
		if (System.currentTimeMillis() - exitTime > 2000) {
			ToastMessage(activity, activity.getString(R.string.back_exit_tips));
			exitTime = System.currentTimeMillis();
		} else {
			activity.finish();
		}
		// Always reports the key as handled, so the caller's default back action never runs.
		return true;
	}

	public static void hideSoftKeyBoard(MotionEvent event, Activity activity, InputMethodManager imm) {
		// Acts only on the touch down, so the keyboard is hidden once per gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN && activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Fen as text to yuan with two decimals; empty text counts as 0.
	 */
	public static String dformatFund(String fen) {
		return dformatFund(dformatDistancetoDouble(fen));
	}

	public static String dformatFund(double fen) {
		return FinanceHelper.formatPrice(fen);
	}

	public static String mformatFund(double fen) {
		return FinanceHelper.formatPrice(fen);
	}

	/**
	 * Yuan as text back to fen.
	 */
	public static String mformatFund(String yuan) {
		return FinanceHelper.parsePrice(dformatDistancetoDouble(yuan));
	}

	/**
	 * The distance that is charged: the route's distance times the protection ratio.
	 */
	public static double mformatFund(String distance, String protection_ratio) {
		// Unreadable text counts as 0. A distance of 10 at ratio 1.5 gives 15.
		return dformatDistancetoDouble(distance) * dformatDistancetoDouble(protection_ratio);
	}

	/**
	 * The order's total in fen: the starting price, each kilometre past the starting distance,
	 * the added services and the special-car fee.
	 */
	public static String mformatFund(double km, double per_km_price, double starting_price,
			double addOns, double specialFee) {
		// Rounded to whole fen, half to even by DecimalFormat's default. For example, 1000 + 5 ×
		// 200 + 300 + 0 gives 2300.
		return new DecimalFormat("##0").format(starting_price + km * per_km_price + addOns + specialFee);
	}

	/**
	 * Metres to kilometres with one decimal.
	 */
	public static String dformatDistance(int metres) {
		// Rounds half to even: 3250 m gives 3.2, and 3260 m gives 3.3.
		return new DecimalFormat("0.0").format(metres / 1000.0);
	}

	public static String dformatDistance(String number) {
		return new DecimalFormat("0.0").format(dformatDistancetoDouble(number));
	}

	public static double dformatDistancetoDouble(String number) {
		try {
			// Both an unreadable text and a null text (a NullPointerException) give 0; surrounding
			// spaces are trimmed before parsing.
			return Double.parseDouble(number);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
