package com.cyveno.zjwl.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cyveno.zjwl.master.util.PreferencesUtils;

import logistics.server.LogisticsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README), not a test: it plays the host's part. It starts the stand-in
 * server, launches the manifest's launcher in the real application, opens each screen the app
 * starts, and when the app has stood still for three seconds saves the screen it reached to
 * target/screen.png. With -Dphone and -Dpassword it is a later launch with that login stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		LogisticsServer.start();
		Application app = RuntimeEnvironment.getApplication();
		if (System.getProperty("phone") != null) {
			// This clears the first-launch flag and stores the login, so start-up can sign in by
			// itself.
			app.getSharedPreferences("master_isfirst", Context.MODE_PRIVATE).edit().putBoolean("master_isfirst", false).commit();
			PreferencesUtils.putString(app, "mobile_phone", System.getProperty("phone"));
			PreferencesUtils.putString(app, "password", System.getProperty("password"));
		}
		Activity screen = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Each round sleeps 20 ms, so 150 rounds make three seconds. Any new screen resets the
		// count, so the loop ends only after three seconds with no new screen.
		for (int still = 0; still < 150; still++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Robolectric does not launch started intents itself, so the loop builds each one.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				screen = launch(next);
				still = 0;
			}
			Thread.sleep(20);
		}
		View root = screen.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// target/ is relative to the working directory and must already exist.
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/screen.png");
	}

	private Activity launch(Intent intent) throws ClassNotFoundException {
		// The intent must name its component explicitly, or getComponent gives null here.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("screen: " + screen.getSimpleName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
