package com.cyveno.zjwl.master.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.cyveno.zjwl.master.agent.FutureTradeService;
import com.cyveno.zjwl.master.util.PreferencesUtils;
import com.cyveno.zjwl.master.util.VibratorUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the push SDK's custom messages: one whose extras carry an order_no tells the order
 * screens that an order changed; any other is a new message for the badges. While the message
 * switch in the settings is on, a push also vibrates.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String orderNo = "";
		// String.valueOf turns missing extras into the text "null", which fails to parse and
		// leaves orderNo empty.
		try {
			orderNo = new JSONObject(String.valueOf(intent.getStringExtra(JPushInterface.EXTRA_EXTRA))).optString("order_no");
		} catch (JSONException e) {
			// no extras: a plain message
		}
		if (orderNo.length() > 0) {
			FutureTradeService.updateOrderStatus(orderNo);
		} else {
			((BaseApplication) context.getApplicationContext()).new_count++;
			FutureTradeService.updateMessage(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
		}
		// The switch counts as on when it was never stored.
		if (PreferencesUtils.getBoolean(context, "is_receiver_message", true)) {
			VibratorUtil.startVibrator(context);
		}
	}
}
