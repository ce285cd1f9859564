// Replacement for the RateMeMaybe library (no registry serves it), written from its caller in
// LobbyActivity: it counts launches and days (SharedPreferences) and, once the minimums given to
// setPromptMinimums are met, asks the user to rate the app (the store page opens through an
// ACTION_VIEW intent), to be asked later, or never.
package com.kopfgeldjaeger.ratememaybe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

public class RateMeMaybe {
	private static final String PREFS = "rate_me_maybe";
	/** Launches counted since the first launch or since the last "Later". */
	private static final String KEY_LAUNCHES = "launches";
	/** Time (ms) of the first launch or of the last "Later". */
	private static final String KEY_SINCE = "since";
	/** Asked before and answered "Later": the next-prompt minimums apply. */
	private static final String KEY_ASKED = "asked";
	/** Rated or answered "Never": never asked again. */
	private static final String KEY_DONE = "done";
	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	private final Activity activity;
	private int minLaunchesFirst;
	private int minDaysFirst;
	private int minLaunchesNext;
	private int minDaysNext;
	private boolean runWithoutPlayStore;

	public RateMeMaybe(Activity activity) {
		this.activity = activity;
	}

	public void setPromptMinimums(int minLaunchesUntilInitialPrompt, int minDaysUntilInitialPrompt,
			int minLaunchesUntilNextPrompt, int minDaysUntilNextPrompt) {
		minLaunchesFirst = minLaunchesUntilInitialPrompt;
		minDaysFirst = minDaysUntilInitialPrompt;
		minLaunchesNext = minLaunchesUntilNextPrompt;
		minDaysNext = minDaysUntilNextPrompt;
	}

	/** When false, nothing is counted or asked on a device with no store app to open the page. */
	public void setRunWithoutPlayStore(boolean runWithoutPlayStore) {
		this.runWithoutPlayStore = runWithoutPlayStore;
	}

	/** Counts this launch and asks the user when the minimums are met. */
	public void run() {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_DONE, false)) {
			return;
		}
		if (!runWithoutPlayStore && storeIntent().resolveActivity(activity.getPackageManager()) == null) {
			return;
		}
		long now = System.currentTimeMillis();
		long since = prefs.getLong(KEY_SINCE, now);
		int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
		prefs.edit().putLong(KEY_SINCE, since).putInt(KEY_LAUNCHES, launches).commit();

		boolean asked = prefs.getBoolean(KEY_ASKED, false);
		int minLaunches = asked ? minLaunchesNext : minLaunchesFirst;
		int minDays = asked ? minDaysNext : minDaysFirst;
		if (launches >= minLaunches && now - since >= minDays * DAY_MS && !activity.isFinishing()) {
			showPrompt(prefs);
		}
	}

	private void showPrompt(final SharedPreferences prefs) {
		CharSequence appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
		new AlertDialog.Builder(activity)
				.setTitle("Rate " + appName)
				.setMessage("If you enjoy " + appName + ", please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate it", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(KEY_DONE, true).commit();
						try {
							activity.startActivity(storeIntent());
						} catch (ActivityNotFoundException e) {
							Log.w("RateMeMaybe", "no store app to open " + e);
						}
					}
				})
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						later(prefs);
					}
				})
				.setNegativeButton("Never", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(KEY_DONE, true).commit();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						later(prefs);
					}
				})
				.show();
	}

	/** Counting starts again, now towards the next-prompt minimums. */
	private void later(SharedPreferences prefs) {
		prefs.edit().putBoolean(KEY_ASKED, true).putInt(KEY_LAUNCHES, 0)
				.putLong(KEY_SINCE, System.currentTimeMillis()).commit();
	}

	private Intent storeIntent() {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
	}
}
