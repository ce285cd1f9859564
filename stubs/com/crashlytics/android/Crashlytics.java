// Stand-in for the Crashlytics crash reporter: logs that it was started; reports nothing.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public final class Crashlytics {
	private Crashlytics() {
	}

	public static void start(Context context) {
		Log.d("crashlytics", "start " + context.getClass().getSimpleName());
	}
}
