// Stand-in for the Facebook Android SDK's Session (sign-in is not rebuilt): opening signs in, with no
// network, the account named by the system properties "facebook.id" and "facebook.name", read at the
// moment the session opens. With no id set the sign-in fails: the state becomes CLOSED_LOGIN_FAILED
// and the status callbacks get a FacebookException. Callbacks arrive on the main thread.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = new ArrayList<String>(permissions);
		}
	}

	private static final String TAG = "facebook";
	private static Session activeSession;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	private String userId;
	private String userName;
	private String accessToken;

	/**
	 * The context is ignored; the SDK's Session reads the application id from it.
	 */
	public Session(Context context) {
	}

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	public static synchronized void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * allowLoginUI is ignored: no sign-in screen is shown, and the session signs in or fails at
	 * once.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public synchronized void openForRead(OpenRequest request) {
		if (request.callback != null) {
			callbacks.add(request.callback);
		}
		String id = System.getProperty("facebook.id", "");
		if (id.length() == 0) {
			Log.d(TAG, "sign-in fails: facebook.id is not set");
			setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Sign-in failed: no account is set"));
		} else {
			userId = id;
			userName = System.getProperty("facebook.name", "");
			accessToken = "token-" + id;
			permissions.clear();
			permissions.add("basic_info");
			Log.d(TAG, "signed in " + userId + " " + userName);
			setState(SessionState.OPENED, null);
		}
	}

	/**
	 * The SDK asks the user to grant publish permissions; here each permission asked for is added
	 * at once, with no prompt.
	 */
	public synchronized void requestNewPublishPermissions(NewPermissionsRequest request) {
		for (String permission : request.permissions) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
		Log.d(TAG, "permissions " + permissions);
		setState(SessionState.OPENED_TOKEN_UPDATED, null);
	}

	public synchronized void closeAndClearTokenInformation() {
		userId = null;
		userName = null;
		accessToken = null;
		permissions.clear();
		setState(SessionState.CLOSED, null);
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// No sign-in screen is ever started, so no result belongs to this session.
		return false;
	}

	public synchronized void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	public synchronized void removeAllCallback() {
		callbacks.clear();
	}

	public synchronized SessionState getState() {
		return state;
	}

	public synchronized boolean isOpened() {
		return state.isOpened();
	}

	public synchronized boolean isClosed() {
		return state.isClosed();
	}

	public synchronized String getAccessToken() {
		return accessToken;
	}

	public synchronized List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	synchronized String getUserId() {
		return userId;
	}

	synchronized String getUserName() {
		return userName;
	}

	private void setState(final SessionState newState, final Exception exception) {
		state = newState;
		final List<StatusCallback> targets = new ArrayList<StatusCallback>(callbacks);
		handler.post(new Runnable() {
			public void run() {
				for (StatusCallback callback : targets) {
					callback.call(Session.this, newState, exception);
				}
			}
		});
	}
}
