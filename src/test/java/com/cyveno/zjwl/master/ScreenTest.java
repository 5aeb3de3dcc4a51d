package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyveno.zjwl.master.agent.HttpWorker;
import com.cyveno.zjwl.master.application.BaseApplication;
import com.cyveno.zjwl.master.ui.Initactivity;
import com.cyveno.zjwl.master.ui.MainTabActivity;
import com.cyveno.zjwl.master.util.PreferencesUtils;

import logistics.server.LogisticsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs screens under Robolectric against the stand-in server, started in this JVM and reseeded
 * for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	protected static final String PHONE = "13800138000";
	protected static final String PASSWORD = "123456";

	protected BaseApplication app;

	@Before
	public void startServer() {
		LogisticsServer.start();
		// The reset reseeds the server's data, so every test starts from the same orders and
		// members whatever earlier tests changed.
		LogisticsServer.reset();
		app = (BaseApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Listeners of the finished test's screens would otherwise hear the next test's pushes.
	 */
	@After
	public void dropListeners() throws Exception {
		for (String name : new String[] { "priceUpdateListeners", "orderStatusUpdateListeners" }) {
			// Both lists are cleared, since every screen registers in one or the other.
			listeners(name).clear();
		}
	}

	/**
	 * The app's requests share one HTTP connection: a request of this test still running would
	 * make the next test's first request fail.
	 */
	@After
	public void finishRequests() throws Exception {
		Field field = BaseApplication.class.getDeclaredField("worker");
		field.setAccessible(true);
		ExecutorService worker = (ExecutorService) field.get(app);
		// Queued requests still run, and new ones are refused. The wait is bounded at 30 seconds
		// so a stuck request cannot hang the run.
		worker.shutdown();
		worker.awaitTermination(30, TimeUnit.SECONDS);
	}

	/**
	 * One of HttpWorker's listener lists, by its field's name.
	 */
	protected static Vector<?> listeners(String name) throws Exception {
		Field field = HttpWorker.class.getDeclaredField(name);
		field.setAccessible(true);
		return (Vector<?>) field.get(HttpWorker.getHttpWorkerInstance());
	}

	/**
	 * Runs the main looper until the condition holds; fails after ten seconds.
	 */
	protected void waitFor(BooleanSupplier condition) {
		// 500 tries with 20 ms sleeps come to about ten seconds, plus the time each idle takes.
		for (int tries = 0; tries < 500; tries++) {
			// Responses from the worker thread reach the screens through the main looper, which
			// runs them only when idled here.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out");
	}

	protected <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(app, screen));
	}

	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the screen through create, start and resume, and makes it visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * The next screen the app started, waiting for it; fails if it is not of the given class.
	 */
	protected Intent started(Class<? extends Activity> screen) {
		Intent[] next = new Intent[1];
		// Each call takes one started intent off the queue, so a screen started earlier and never
		// checked is the one returned. The array carries the intent out of the lambda.
		waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void waitForToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	/**
	 * A later launch with a stored login: the start-up chain loads the base data and signs the
	 * member in, then opens the main tabs.
	 */
	protected void signIn() {
		// With the first-launch flag false the start-up skips the first-launch path, and the
		// stored phone and password let it sign in.
		app.getSharedPreferences("master_isfirst", Context.MODE_PRIVATE).edit().putBoolean("master_isfirst", false).commit();
		PreferencesUtils.putString(app, "mobile_phone", PHONE);
		PreferencesUtils.putString(app, "password", PASSWORD);
		open(Initactivity.class);
		started(MainTabActivity.class);
	}
}
