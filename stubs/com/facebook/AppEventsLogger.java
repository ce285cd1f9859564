// Stand-in for the Facebook Android SDK's AppEventsLogger: logs what it is given.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	public static void activateApp(Context context, String applicationId) {
		Log.d("facebook", "activateApp " + applicationId);
	}
}
