/*
 * Base class for the app's screens. It routes volume keys to the music stream and keeps a self
 * reference and the shared InfoEntry for inner classes. It finishes without animation on Back,
 * reports start and stop to Google Analytics, and logs a Facebook activation on each resume.
 */
package th.co.fenmeren.slave;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;

import th.co.fenmeren.slave.engine.InfoEntry;

public class MyActivity extends FragmentActivity {
	public MyActivity activity = null;
	public InfoEntry entry = null;

	/**
	 * Subclass click handlers set this false to allow one action per tap; it is reset to true on
	 * every onResume.
	 */
	protected boolean isClickable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		activity = this;
		// Loaded under the app name, the same key every screen uses, so all screens share one
		// entry.
		entry = InfoEntry.getInstance(activity.getResources().getString(R.string.app_name), activity);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, 0);

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume() {
		isClickable = true;

		// Logs 'install' and 'app activate' App Events.
		AppEventsLogger.activateApp(this, getResources().getString(R.string.app_id));

		super.onResume();
	}
}
