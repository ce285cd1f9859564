// Stand-in for Google Analytics' EasyTracker: logs the activities it is given.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
	private static final String TAG = "analytics";
	private static EasyTracker instance;

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	/**
	 * Only logs and sends no hits, unlike Google Analytics' tracker.
	 */
	public void activityStart(Activity activity) {
		Log.d(TAG, "activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.d(TAG, "activityStop " + activity.getClass().getSimpleName());
	}
}
