// Stand-in for the Facebook Android SDK's WebDialog (the app-requests dialog): showing it completes
// at once on the main thread with a new request id, or with an error when the session is not open.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class RequestsDialogBuilder {
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
			this.parameters = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(session, parameters, listener);
		}
	}

	private static int requestCount = 0;

	private final Session session;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	private WebDialog(Session session, Bundle parameters, OnCompleteListener listener) {
		this.session = session;
		this.parameters = parameters;
		this.listener = listener;
	}

	/**
	 * Unlike the SDK's WebDialog, this stub draws no page and ignores the context. A posted
	 * callback reports success at once with only a numbered "request" value, instead of waiting
	 * for the user to send or cancel.
	 */
	public void show() {
		Log.d("facebook", "requests dialog " + parameters);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (session == null || !session.isOpened()) {
					listener.onComplete(null, new FacebookException("Session is not open"));
				} else {
					Bundle values = new Bundle();
					values.putString("request", "request-" + nextRequestNumber());
					listener.onComplete(values, null);
				}
			}
		});
	}

	private static synchronized int nextRequestNumber() {
		return ++requestCount;
	}
}
