/*
 * Shows the splash screen, then picks the first real screen. Outside test mode it starts
 * Crashlytics and the background thread waits two seconds. The payment flags are reset before the
 * payment status check begins. The thread then initializes the Engine and, on the UI thread, opens
 * NameActivity when no username is stored, otherwise MainMenuActivity.
 */
package th.co.fenmeren.slave;

import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import th.co.fenmeren.slave.engine.Engine;
import th.co.fenmeren.slave.engine.InfoEntry;
import th.co.fenmeren.slave.engine.MyPayment;

public class MainActivity extends MyActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Engine.getInstance();
		if (!Engine.testmode) {
			Crashlytics.start(this);
		}

		setContentView(R.layout.splash);

		init();
	}

	private void init() {
		// Until checkPaymentStatus reports otherwise, status 2 keeps the menu's pay button hidden
		// and its ads off, and isShowAds false lets the menu show its ad once this run.
		MyPayment.paymentStatus = 2;
		MyPayment.isShowAds = false;
		MyPayment.checkPaymentStatus(activity);
		new Thread(new Runnable() {
			public void run() {
				if (!Engine.testmode) {
					try {
						Thread.sleep(2000);
	
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
	
				// Cleared before initProgram, because MainMenuActivity and NameActivity route back
				// here while it is set.
				Engine.shouldRestart = false;
				Engine.getInstance().initProgram(MainActivity.this);
	
				// Test mode only: an empty username becomes "tt", so the routing below skips
				// NameActivity.
				if (Engine.testmode
						&& InfoEntry.getInstance(getResources().getString(R.string.app_name), MainActivity.this).getUsername().equals("")) {
					InfoEntry.getInstance(getResources().getString(R.string.app_name), MainActivity.this).setUsername("tt");
				}
	
				runOnUiThread(new Runnable() {
					public void run() {
						// Skips routing if the splash was already closed during the wait.
						if (!isFinishing()) {
							finish();
							if (InfoEntry.getInstance(getResources().getString(R.string.app_name), MainActivity.this).getUsername().equals("")) {
								startActivity(new Intent(MainActivity.this, NameActivity.class));
								overridePendingTransition(0, 0);
							}
							else {
								startActivity(new Intent(MainActivity.this, MainMenuActivity.class));
								overridePendingTransition(0, 0);
							}
						}
					}
				});
			}
		}).start();
	}
}
