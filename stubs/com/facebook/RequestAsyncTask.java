// Stand-in for the Facebook Android SDK's RequestAsyncTask: runs its requests later on the main
// thread, so their callbacks arrive there.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask {
	private final Request[] requests;

	public RequestAsyncTask(Request... requests) {
		this.requests = requests;
	}

	public RequestAsyncTask execute() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (Request request : requests) {
					request.run();
				}
			}
		});
		return this;
	}
}
