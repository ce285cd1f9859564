package th.co.fenmeren.slave.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class Utils {

	/**
	 * Headers sent with every post; set by Engine.initProgram.
	 */
	public static Hashtable<String, String> commonHeader = null;

	private static final int TIMEOUT = 20000;

	/**
	 * Posts the JSON body (none when entity is null) and returns the reply text. A reply with
	 * status 408, or no answer within the timeout, returns "408" so the caller can try again.
	 * Other failures to reach the server throw.
	 */
	public static String postUrlDataJson(String url, HttpEntity entity) throws IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), TIMEOUT);
		try {
			HttpPost request = new HttpPost(url);
			if (commonHeader != null) {
				for (Map.Entry<String, String> header : commonHeader.entrySet()) {
					request.setHeader(header.getKey(), header.getValue());
				}
			}
			request.setHeader("Content-Type", "application/json; charset=utf-8");
			if (entity != null) {
				request.setEntity(entity);
			}
			HttpResponse res = httpClient.execute(request);
			if (res.getStatusLine().getStatusCode() == HttpStatus.SC_REQUEST_TIMEOUT) {
				return "408";
			}
			if (res.getEntity() == null) {
				return "";
			}
			return generateString(res.getEntity().getContent());
		} catch (InterruptedIOException e) {
			// connect or read timed out
			return "408";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String generateString(InputStream stream) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = stream.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			stream.close();
		}
	}

	/**
	 * Opens this app's page in the store: the Amazon store on Kindle, otherwise Google Play; the
	 * web page when no store app is installed.
	 */
	public static void updateVersion(Activity activity, boolean isKindle) {
		String packageName = activity.getPackageName();
		String storeUri;
		String webUri;
		if (isKindle) {
			storeUri = "amzn://apps/android?p=" + packageName;
			webUri = "http://www.amazon.com/gp/mas/dl/android?p=" + packageName;
		} else {
			storeUri = "market://details?id=" + packageName;
			webUri = "http://play.google.com/store/apps/details?id=" + packageName;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
		}
	}
}
