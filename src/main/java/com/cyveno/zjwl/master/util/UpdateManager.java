package com.cyveno.zjwl.master.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;

import com.cyveno.zjwl.master.entity.Update;

/**
 * Tells the user about a newer version and sends them to its download.
 */
public class UpdateManager {

	private final Context mContext;

	private UpdateManager(Context context) {
		mContext = context;
	}

	public static UpdateManager getUpdateManager(Context context) {
		return new UpdateManager(context);
	}

	/**
	 * The manifest's versionName, which callers compare with isNewer.
	 */
	public static String getCurrentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// With no package info, "0" makes isNewer report any published version above 0 as
			// newer.
			return "0";
		}
	}

	/**
	 * Whether version is newer than current, comparing their dot-separated numbers in turn
	 * ("1.10" is newer than "1.9"; a missing part counts as 0).
	 */
	public static boolean isNewer(String version, String current) {
		String[] a = version.split("\\.");
		String[] b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// A part that isn't a plain integer, such as "2b" or an empty one from "1..2", throws
			// NumberFormatException.
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		// Equal versions are not newer, and neither is "1.2.0" against "1.2", since the missing
		// part counts as 0.
		return false;
	}

	/**
	 * A forced update ("1") offers no way to close the dialog but the download.
	 */
	public void showNoticeDialog(Context context, final Update update) {
		boolean forced = "1".equals(update.isforced_updating);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发现新版本 " + update.version);
		builder.setMessage(Html.fromHtml(update.update_content));
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The link is started from the context given to getUpdateManager, not from the
				// dialog's context.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.download_url)));
			}
		});
		if (!forced) {
			builder.setNegativeButton("以后再说", null);
		}
		// Without cancel, back and outside touches leave a forced dialog open; the download button
		// still closes it.
		builder.setCancelable(!forced);
		builder.show();
	}
}
