// Stand-in for the Flurry analytics agent: logs what it is given.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "flurry";

	private FlurryAgent() {
	}

	/**
	 * Ignores the API key and only logs, where Flurry's agent starts reporting.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "onStartSession " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "onEndSession " + context.getClass().getSimpleName());
	}

	public static void logEvent(String eventId) {
		Log.d(TAG, "logEvent " + eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.d(TAG, "logEvent " + eventId + " " + parameters);
	}
}
