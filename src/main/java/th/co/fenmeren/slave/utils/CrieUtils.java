package th.co.fenmeren.slave.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class CrieUtils {

	public static void showAlert(Activity activity, String message, String title) {
		showAlert(activity, message, title, null);
	}

	/**
	 * Shows an alert with an OK button; call it on the UI thread. The runnable, when given, runs
	 * once when the alert closes, whether by OK, back or a tap outside, or at once if the alert
	 * cannot be shown.
	 */
	public static void showAlert(Activity activity, String message, String title, final Runnable runnable) {
		final Runnable once = runnable == null ? null : new Runnable() {
			private boolean done = false;

			public synchronized void run() {
				if (!done) {
					done = true;
					runnable.run();
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		AlertDialog dialog = builder.create();
		if (once != null) {
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface d) {
					once.run();
				}
			});
		}
		try {
			dialog.show();
		} catch (Exception e) {
			Log.e("toei", "showAlert " + e);
			e.printStackTrace();
			if (once != null) {
				once.run();
			}
		}
	}

	public static int dpiToPixel(int dp, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
