// Stand-in for the ad SDK's smart wall (full-screen ad) loader: with no ads to serve, every call
// reports "no ad available" to its listener on the main thread.
package com.vcpqqd.aajhyu132672;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MA {
	private final AdListener listener;

	public MA(Activity activity, AdListener listener, boolean caching) {
		this.listener = listener;
	}

	public static void setOptinListener(AdListener.OptinListener listener) {
		// No opt-in dialog is ever shown, so the listener is never called.
		Log.d("ads", "setOptinListener");
	}

	public void callSmartWallAd() {
		Log.d("ads", "callSmartWallAd: no ad available");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.noAdAvailableListener();
				}
			}
		});
	}
}
