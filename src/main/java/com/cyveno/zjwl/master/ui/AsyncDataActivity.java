package com.cyveno.zjwl.master.ui;

import android.app.Activity;
import android.os.Bundle;

import com.cyveno.zjwl.master.application.BaseApplication;

/**
 * A screen that asks the server through BaseApplication.sendRequest; the replies come back on
 * the main thread to handleUiData, failures to handleError.
 */
public abstract class AsyncDataActivity extends Activity {

	protected BaseApplication mApplication;
	protected int mScreenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every screen depends on the application class being BaseApplication.
		mApplication = (BaseApplication) getApplication();
		// Width in pixels, read once when the screen is created.
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * @param tag the service's name
	 * @param data what the reply was turned into
	 */
	public void handleUiData(Object tag, Object data) {
	}

	/**
	 * @param tag the service's name
	 * @param data the reason, as shown to the user
	 */
	public void handleError(Object tag, Object data) {
	}

	/**
	 * Subclasses call initViews and initEvents themselves; onCreate here calls neither.
	 */
	protected abstract void initViews();

	protected abstract void initEvents();
}
