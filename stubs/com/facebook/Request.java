// Stand-in for the Facebook Android SDK's Request, with no network: "me" answers the signed-in
// account (id and name), a POST to "me/feed" answers a new post id; with no open session the
// answer carries an error. Run through RequestAsyncTask.
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private static int postCount = 0;

	private final Session session;
	private final String graphPath;
	private final HttpMethod httpMethod;
	private final Callback callback;
	private GraphUserCallback userCallback;

	/**
	 * The parameters bundle is ignored, so a post's message or link is neither kept nor checked;
	 * the SDK sends them with the request.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		Request request = new Request(session, "me", null, HttpMethod.GET, null);
		request.userCallback = callback;
		return request;
	}

	void run() {
		Log.d("facebook", "request " + httpMethod + " " + graphPath);
		if (session == null || !session.isOpened()) {
			complete(null, new FacebookRequestError("Session is not open"));
			return;
		}
		try {
			JSONObject json = new JSONObject();
			if ("me".equals(graphPath)) {
				json.put("id", session.getUserId());
				json.put("name", session.getUserName());
				complete(json, null);
			} else if ("me/feed".equals(graphPath) && httpMethod == HttpMethod.POST) {
				json.put("id", session.getUserId() + "_" + nextPostNumber());
				complete(json, null);
			} else {
				complete(null, new FacebookRequestError("Unsupported request " + graphPath));
			}
		} catch (JSONException e) {
			complete(null, new FacebookRequestError(e.getMessage()));
		}
	}

	private static synchronized int nextPostNumber() {
		return ++postCount;
	}

	private void complete(JSONObject json, FacebookRequestError error) {
		if (userCallback != null) {
			GraphUser user = json == null ? null : new GraphUser(json);
			userCallback.onCompleted(user, new Response(user, error));
		} else if (callback != null) {
			callback.onCompleted(new Response(json == null ? null : new GraphObject(json), error));
		}
	}
}
