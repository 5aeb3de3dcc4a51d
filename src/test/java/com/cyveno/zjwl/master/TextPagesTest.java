/*
 * Opens the text screens with a type extra and reads what their WebView was given, through
 * Robolectric's record of the last loadDataWithBaseURL call. The page helper waits for that record
 * because the words arrive later, after a request. The tests also check that the agreement screen
 * returns RESULT_OK on back. Help's and about's rows must start ExplainActivity with types 2, 5
 * and 1. The contact dialog's positive button must start a call intent.
 */
package com.cyveno.zjwl.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cyveno.zjwl.master.ui.my.AboutOurActivity;
import com.cyveno.zjwl.master.ui.my.ExplainActivity;
import com.cyveno.zjwl.master.ui.my.HelpActivity;
import com.cyveno.zjwl.master.ui.my.WaitAndSeeActivity;
import com.cyveno.zjwl.master.ui.send.SendProtActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

/**
 * The text pages (BaseWord in a WebView), the agreement's result, help's and about's links.
 */
public class TextPagesTest extends ScreenTest {

	@Test
	public void loadsTheWordsOfEachTypeAndTheAgreementReturnsOk() {
		// Type 4 must load text containing 收费标准, with the base URL asserted below.
		LoadDataWithBaseURL fee = page(open(ExplainActivity.class, new Intent(app, ExplainActivity.class).putExtra("type", "4")));
		assertEquals("http://www.logistics.example", fee.baseUrl);
		assertTrue(fee.data, fee.data.contains("收费标准"));

		SendProtActivity agreement = open(SendProtActivity.class,
				new Intent(app, SendProtActivity.class).putExtra("type", "6"));
		assertTrue(page(agreement).data.contains("配送协议"));
		// Back on the agreement both sets RESULT_OK and finishes the screen.
		agreement.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());
		assertTrue(agreement.isFinishing());
	}

	/**
	 * Polls until the text_explain WebView has a recorded loadDataWithBaseURL call, then returns
	 * that call's base URL and data. Every screen passed in uses this view id.
	 */
	private LoadDataWithBaseURL page(Activity screen) {
		WebView web = screen.findViewById(R.id.text_explain);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL();
	}

	@Test
	public void helpAndAboutOpenTheirPagesAndCall() {
		HelpActivity help = open(HelpActivity.class);
		help.findViewById(R.id.rela_shiyongjiaocheng).performClick();
		assertEquals("2", started(ExplainActivity.class).getStringExtra("type"));
		help.findViewById(R.id.rela_chezhuxuzhi).performClick();
		assertEquals("5", started(ExplainActivity.class).getStringExtra("type"));

		AboutOurActivity about = open(AboutOurActivity.class);
		about.findViewById(R.id.rela_guanyuwomen).performClick();
		assertEquals("1", started(ExplainActivity.class).getStringExtra("type"));
		about.findViewById(R.id.rela_lianxiwomen).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("联系电话：55501", shadowOf(call).getMessage().toString());
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the click queued, before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(app).getNextStartedActivity();
		// Action and data are joined into one string so that a single assertion checks both:
		// ACTION_CALL to tel:55501.
		assertEquals(Intent.ACTION_CALL + " tel:55501", dial.getAction() + " " + dial.getData());

		WaitAndSeeActivity wait = open(WaitAndSeeActivity.class);
		// The back view finishes the screen.
		wait.findViewById(R.id.back).performClick();
		assertTrue(wait.isFinishing());
	}
}
