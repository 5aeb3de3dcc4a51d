/*
 * Builds and posts one request for a service, then picks how its reply is read. request sends the
 * service name, then emp_no and sessionid once a member is signed in, then the values. The values
 * come either from the non-null, non-static public fields of a lone Goods argument or from args
 * matched by position to the names in PARAMS. reply turns each service's JSON into its result,
 * using fill for one entity and list for rows. Some services also replace fields on
 * BaseApplication, so screens should read those fields only after the reply arrives. sendRequest
 * calls request on its single worker thread.
 */
package com.cyveno.zjwl.master.bussiness;

import android.content.Context;

import com.cyveno.zjwl.master.agent.TradeAgent;
import com.cyveno.zjwl.master.application.AppException;
import com.cyveno.zjwl.master.application.BaseApplication;
import com.cyveno.zjwl.master.entity.AddService;
import com.cyveno.zjwl.master.entity.CarType;
import com.cyveno.zjwl.master.entity.Driver;
import com.cyveno.zjwl.master.entity.Explain;
import com.cyveno.zjwl.master.entity.Goods;
import com.cyveno.zjwl.master.entity.Judge;
import com.cyveno.zjwl.master.entity.LoginReceive;
import com.cyveno.zjwl.master.entity.Notice;
import com.cyveno.zjwl.master.entity.Order;
import com.cyveno.zjwl.master.entity.Update;
import com.cyveno.zjwl.master.entity.Values;
import com.cyveno.zjwl.master.util.HttpUtils;
import com.cyveno.zjwl.master.util.JsonUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Talks to the firm's server: builds a service's request (its name, the member's session, its
 * parameters), posts it and turns the JSON reply into the entity the screen reads, keeping on the
 * application what the app holds on to (the member, the car lists, the settings, a car's
 * position). A refusal or failure is thrown as an AppException with the reason.
 */
public class DAQByHttp {

	private static final String URL = "http://www.logistics.example/zjny/interface.shtml";

	/**
	 * Each service's parameter names, in the order sendRequest passes their values.
	 */
	private static final Map<String, String[]> PARAMS = new HashMap<String, String[]>();

	static {
		// Values are named by position: MasterRegister with (account, code, passwd) posts
		// mobile_phone, code and password. A service listed here must be given no more values than
		// it has names.
		params("BaseVersion", "platform", "app_type");
		params("BaseCarType", "car_type_id");
		params("BaseParamConf", "conf_key");
		params("MasterLogin", "mobile_phone", "password");
		params("BaseMessageCode", "mobile_phone", "type");
		params("BaseForgetPwd", "mobile_phone", "code");
		params("MasterRegister", "mobile_phone", "code", "password");
		params("BaseUpdatePwd", "password");
		params("BaseLogout", "app_type");
		params("BaseShare", "app_type");
		params("BaseWord", "type", "app_type");
		params("BaseMessageList", "app_type", "msg_status", "page_now", "page_size");
		params("BaseMessageDetail", "msg_id");
		params("BaseMessageDel", "msg_ids");
		params("MasterOrderList", "order_status", "page_now", "page_size");
		params("MaseterOrderDetail", "order_no");
		params("MasterUpdateOrder", "order_no", "type");
		params("MasterCarLocation", "car_id");
		params("MasterAddAppraise", "order_no", "driver_id", "appraise_b_i", "appraise_ex_b");
		params("BaseDriverDetail", "driver_id");
		params("BaseDriverAppraiseList", "driver_id", "page_now", "page_size");
	}

	/**
	 * Putting the same service again replaces its earlier names.
	 */
	private static void params(String service, String... names) {
		PARAMS.put(service, names);
	}

	/**
	 * All rows of the last list asked for, of which the reply holds one page.
	 */
	public int total_rows_count = 0;

	private final Context context;

	public DAQByHttp(Context context) {
		this.context = context;
	}

	public Object request(String service, Object... args) throws AppException {
		BaseApplication app = (BaseApplication) context.getApplicationContext();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("service_name", service));
		// Before sign-in, for example while logging in or registering, the post carries only
		// service_name and the parameters.
		if (app.loginReceive != null) {
			params.add(new BasicNameValuePair("emp_no", app.loginReceive.emp_no));
			params.add(new BasicNameValuePair("sessionid", app.loginReceive.sessionId));
		}
		try {
			// Each public Goods field becomes a key of the same name. Null fields are left out, so
			// the server sees only the fields that were set.
			if (args.length == 1 && args[0] instanceof Goods) {
				for (Field field : Goods.class.getFields()) {
					Object value = field.get(args[0]);
					if (value != null && !Modifier.isStatic(field.getModifiers())) {
						params.add(new BasicNameValuePair(field.getName(), value.toString()));
					}
				}
			} else {
				String[] names = PARAMS.get(service);
				for (int i = 0; i < args.length; i++) {
					// String.valueOf turns a null value into the text "null" rather than leaving
					// the key out.
					params.add(new BasicNameValuePair(names[i], String.valueOf(args[i])));
				}
			}
			JSONObject json = JsonUtils.getJsonObject(HttpUtils.httpPost(URL, params));
			// A missing isSucc reads as "", so it counts as a refusal. The reason shown is
			// errorDesc, which is "" when absent.
			if (!"1".equals(JsonUtils.getJsonValueToKey(json, "isSucc"))) {
				throw new AppException(JsonUtils.getJsonValueToKey(json, "errorDesc"));
			}
			return reply(app, service, json);
		} catch (JSONException | ReflectiveOperationException | NumberFormatException e) {
			throw new AppException(TradeAgent.NETWORK_DATAERROR);
		}
	}

	private Object reply(BaseApplication app, String service, JSONObject json)
			throws JSONException, ReflectiveOperationException {
		switch (service) {
		case "BaseVersion":
			return fill(new Update(), json);
		case "BaseCarType":
			List<CarType> cars = list(json, CarType.class);
			// Each refresh builds new lists instead of clearing the old ones. A car is added to
			// every list whose flag is "1", so it can appear in more than one list.
			app.dCarList = new ArrayList<CarType>();
			app.sCarList = new ArrayList<CarType>();
			app.xCarList = new ArrayList<CarType>();
			for (CarType car : cars) {
				if ("1".equals(car.is_take_car)) {
					app.dCarList.add(car);
				}
				if ("1".equals(car.is_spec_car)) {
					app.sCarList.add(car);
				}
				if ("1".equals(car.is_agree_car)) {
					app.xCarList.add(car);
				}
			}
			// After each refresh the order being sent starts with the taxi-order cars.
			app.CarList = app.dCarList;
			return cars;
		case "BaseParamConf":
			// The map keeps the server's row order. When two rows share a conf_key, the later row
			// wins.
			Map<String, Values> values = new LinkedHashMap<String, Values>();
			for (Values value : list(json, Values.class)) {
				values.put(value.conf_key, value);
			}
			app.mValues = values;
			return values;
		case "BaseAddedService":
			return list(json, AddService.class);
		case "MasterLogin":
		// A BaseForgetPwd reply signs the member in exactly as a login does.
		case "BaseForgetPwd":
			app.loginReceive = fill(new LoginReceive(), json);
			app.USER_LOGINING = true;
			return app.loginReceive;
		case "BaseShare":
		case "BaseMessageDel":
			// A reply without msg makes getString throw, which surfaces as the data-error message.
			return json.getString("msg");
		case "BaseWord":
			return fill(new Explain(), json);
		case "BaseMessageList":
			return list(json, Notice.class);
		case "BaseMessageDetail":
			return fill(new Notice(), json);
		case "MasterOrderList":
			return list(json, Order.class);
		case "MaseterOrderDetail":
		case "MaseterSendGoods":
			return fill(new Order(), json);
		case "MasterCarLocation":
			// The car's position is kept on the application for the map to read. Only the address
			// text is returned.
			app.setLocation(json.getDouble("latitude"), json.getDouble("longitude"));
			return json.getString("address");
		case "BaseDriverDetail":
			return fill(new Driver(), json);
		case "BaseDriverAppraiseList":
			return list(json, Judge.class);
		default:
			// The check above has already passed by this point, so the value returned here is
			// always "1".
			return JsonUtils.getJsonValueToKey(json, "isSucc");
		}
	}

	private <T> List<T> list(JSONObject json, Class<T> type) throws JSONException, ReflectiveOperationException {
		// The shared total_rows_count is overwritten by each top-level list reply. A missing
		// rows_count reads as "" and fails parsing. Nested lists filled through fill use the array
		// overload and leave the count untouched.
		total_rows_count = Integer.parseInt(JsonUtils.getJsonValueToKey(json, "rows_count"));
		return list(json.getJSONArray("resultlist"), type);
	}

	private <T> List<T> list(JSONArray rows, Class<T> type) throws JSONException, ReflectiveOperationException {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < rows.length(); i++) {
			// Each row type needs a no-argument constructor.
			list.add(fill(type.getDeclaredConstructor().newInstance(), rows.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * Sets each public field of the entity from the reply's key of the same name.
	 */
	private <T> T fill(T entity, JSONObject json) throws JSONException, ReflectiveOperationException {
		// Only keys present in the reply are set, so absent keys keep the entity's defaults.
		// Fields of type double are read with getDouble, which also accepts numeric text. A List
		// field is filled recursively using its type argument. Every other field receives
		// getString and so must be a String. Example: {"name":"x","price":"1200"} on an AddService
		// sets name to x and price to 1200.0, and id stays "".
		for (Field field : entity.getClass().getFields()) {
			String name = field.getName();
			if (!json.has(name) || Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			if (field.getType() == double.class) {
				field.setDouble(entity, json.getDouble(name));
			} else if (field.getType() == List.class) {
				Class<?> type = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
				field.set(entity, list(json.getJSONArray(name), type));
			} else {
				field.set(entity, json.getString(name));
			}
		}
		return entity;
	}
}
