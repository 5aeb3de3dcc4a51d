package com.cyveno.zjwl.master.util;

import com.cyveno.zjwl.master.agent.TradeAgent;
import com.cyveno.zjwl.master.application.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * Reads a server reply; text that is not a JSON object is a data-format failure.
	 */
	public static JSONObject getJsonObject(String json) throws AppException {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			throw new AppException(TradeAgent.NETWORK_DATAERROR);
		}
	}

	/**
	 * The key's value as text, "" when the key is absent.
	 */
	public static String getJsonValueToKey(JSONObject jsonObject, String key) {
		// Numbers also come back as text, so an isSucc of 1 and one of "1" both equal "1".
		return jsonObject.optString(key);
	}
}
