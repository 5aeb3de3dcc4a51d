package com.cyveno.zjwl.master.application;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.cyveno.zjwl.master.bussiness.DAQByHttp;
import com.cyveno.zjwl.master.entity.AddService;
import com.cyveno.zjwl.master.entity.CarType;
import com.cyveno.zjwl.master.entity.Goods;
import com.cyveno.zjwl.master.entity.LoginReceive;
import com.cyveno.zjwl.master.entity.PlaceSuggestion;
import com.cyveno.zjwl.master.entity.Update;
import com.cyveno.zjwl.master.entity.Values;
import com.cyveno.zjwl.master.ui.AsyncDataActivity;
import com.cyveno.zjwl.master.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared state (the signed-in member, the base data, the order being sent) and the
 * door to the server: sendRequest runs a service off the main thread and hands its reply back
 * to the screen on the main thread.
 */
public class BaseApplication extends Application {

	public Update app_update;
	public LoginReceive loginReceive;
	public Goods app_goods;
	/**
	 * Unread pushes since the message centre was last opened.
	 */
	public int new_count = 0;
	public boolean USER_LOGINING = false;
	public List<AddService> mAddServers = new ArrayList<AddService>();
	/**
	 * The cars of the order type being sent, and the cars of each type: taxi orders (d),
	 * special cars (s), contract orders (x).
	 */
	public List<CarType> CarList = new ArrayList<CarType>();
	public List<CarType> dCarList = new ArrayList<CarType>();
	public List<CarType> sCarList = new ArrayList<CarType>();
	public List<CarType> xCarList = new ArrayList<CarType>();
	/**
	 * The server's settings, keyed by conf_key.
	 */
	public Map<String, Values> mValues = new HashMap<String, Values>();
	/**
	 * Created in onCreate, so it is null before the application starts.
	 */
	public DAQByHttp daqByHttp;

	private final List<Activity> activities = new ArrayList<Activity>();
	/**
	 * One worker thread runs the requests one at a time in the order they are sent, so a later
	 * reply never arrives before an earlier one.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private Handler mainHandler;
	private double latitude;
	private double longitude;

	@Override
	public void onCreate() {
		super.onCreate();
		daqByHttp = new DAQByHttp(this);
		// Replies are posted through this handler so that screens touch their views only on the
		// main thread.
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Asks the server for a service with its parameters, in the order DAQByHttp names them. The
	 * reply reaches caller.handleUiData(service, data) later on the main thread; a failure is shown
	 * as a toast and reaches caller.handleError(service, reason). The two address-suggestion
	 * requests (keyword, city) go to the map's place search instead and answer under the same name.
	 */
	public void sendRequest(final AsyncDataActivity caller, final String service, final Object... args) {
		// Matched by suffix: any service ending in _AddressSuggestion must pass a keyword and a
		// city as its first two arguments.
		if (service.endsWith("_AddressSuggestion")) {
			suggest(caller, service, (String) args[0], (String) args[1]);
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Only an AppException is caught; any other exception from the request reaches
					// neither handleUiData nor handleError.
					final Object data = daqByHttp.request(service, args);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							caller.handleUiData(service, data);
						}
					});
				} catch (final AppException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							UIHelper.ToastMessage(BaseApplication.this, e.getMessage());
							caller.handleError(service, e.getMessage());
						}
					});
				}
			}
		});
	}

	/**
	 * A new search for every request; its answer comes through the listener, and no suggestions
	 * still reach handleUiData as an empty list.
	 */
	private void suggest(final AsyncDataActivity caller, final String service, String keyword, String city) {
		SuggestionSearch search = SuggestionSearch.newInstance();
		search.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
			@Override
			public void onGetSuggestionResult(SuggestionResult result) {
				List<PlaceSuggestion> places = new ArrayList<PlaceSuggestion>();
				if (result.getAllSuggestions() != null) {
					for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
						PlaceSuggestion place = new PlaceSuggestion();
						place.name = info.key;
						place.city = info.city;
						place.district = info.district;
						place.uid = info.uid;
						place.location = info.pt;
						places.add(place);
					}
				}
				caller.handleUiData(service, places);
			}
		});
		search.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(city));
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public List<Activity> getAllActivity() {
		return activities;
	}

	/**
	 * The position of the car last asked for (MasterCarLocation).
	 */
	public void setLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
