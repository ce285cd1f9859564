/*
 * Main menu that routes taps to the name, quick play, settings, help and about screens, and shows
 * a pay button. onCreate may instead bounce to the splash when Engine.shouldRestart is set, or
 * exit the process on Engine.isCloseApp() or an "EXIT" extra. On the normal path it builds the
 * buttons, shows a one-time ad, and registers with MyPayment so payment status changes toggle the
 * pay button. onResume refreshes the username and the pay button each time the menu returns to the
 * front, and onDestroy unregisters and saves preferences.
 */
package th.co.fenmeren.slave;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.MpUtils;

import th.co.fenmeren.slave.engine.Engine;
import th.co.fenmeren.slave.engine.InfoEntry;
import th.co.fenmeren.slave.engine.MyPayment;

public class MainMenuActivity extends MyActivity implements MyPayment.CallbackGetPaymentStatus {
	/**
	 * Set at the start of every onCreate, so it holds the most recently created menu, or null
	 * before the first one.
	 */
	private static MainMenuActivity instance = null;

	public static MainMenuActivity getInstance() {
		return instance;
	}

	private Button btnName;
	private boolean isExit = false;

	private Typeface font;

	public boolean isShowAds = false;
	private ImageView payButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so it is set even when this instance only restarts the
		// splash or exits.
		instance = this;
		super.onCreate(savedInstanceState);
		if (Engine.shouldRestart) {
			finish();
			startActivity(new Intent(this, MainActivity.class));
			overridePendingTransition(0, 0);
		} else {
			Log.d("appdebug", "qualifier " + getResources().getString(R.string.qualifier));

			if (Engine.getInstance().isCloseApp() || getIntent().getBooleanExtra("EXIT", false)) {
				finish();
				System.exit(0);
			} else {
				setContentView(R.layout.main_menu);

				Engine.getInstance().initProgram(this);

				init();

				// MyPayment.isShowAds is set so the menu ad appears once until MainActivity resets
				// the flag; status 2 and Kindle builds show none.
				if (!Engine.isKindle && MyPayment.paymentStatus != 2 && !MyPayment.isShowAds) {
					MyPayment.isShowAds = true;
					Engine.getInstance().showAds(activity, "Main menu");
				}

				// Paired with removeCallback in onDestroy; receive() is then called with each new
				// payment status.
				MyPayment.addCallback(this);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// The test-mode check comes last, so its key wins over the Kindle key when both apply.
		String keyFlurry = "YOUR_FLURRY_API_KEY";
		if (Engine.isKindle) {
			keyFlurry = "YOUR_FLURRY_API_KEY_KINDLE";
		}

		Engine.getInstance();
		if (Engine.testmode) {
			keyFlurry = "YOUR_FLURRY_API_KEY_TEST";
		}
		
		FlurryAgent.onStartSession(this, keyFlurry);
	}

	/**
	 * Called from onResume, so a name changed in NameActivity shows when the menu is back on top.
	 */
	public void updateUsername() {
		btnName.setText(InfoEntry.getInstance(getResources().getString(R.string.app_name), this).getUsername());
	}

	private void init() {
		// Uses the permission string from this package's Manifest class.
		MpUtils.enablePaymentBroadcast(this, Manifest.permission.PAYMENT_BROADCAST_PERMISSION);

		payButton = (ImageView) findViewById(R.id.payButton);

		payButton.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		payButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// isClickable blocks repeated taps until MyActivity.onResume sets it back to true.
				if (isClickable) {
					isClickable = false;

					Engine.getInstance().playSoundButton(activity);

					Map<String, String> map = new HashMap<String, String>();
					map.put("page", "MainMenu");
					FlurryAgent.logEvent("ClickedFortumoBuyButton", map);

					MyPayment.buy(activity);
				}
			}
		});

		// Applies the Engine font to all five menu buttons, btnName included.
		int[] txtId = {R.id.btn_quick_play, R.id.btn_setting, R.id.btn_help, R.id.btn_about, R.id.btnName};
		for (int i = 0; i < txtId.length; i++) {
			Button txt = (Button) findViewById(txtId[i]);
			txt.setTypeface(Engine.getInstance().getFont());
		}

		btnName = (Button) findViewById(R.id.btnName);
		btnName.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		btnName.setText(InfoEntry.getInstance(getResources().getString(R.string.app_name), this).getUsername());
		btnName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isClickable) {
					isClickable = false;

					Engine.getInstance().playSoundButton(MainMenuActivity.this);

					startActivity(new Intent(MainMenuActivity.this, NameActivity.class));
					overridePendingTransition(0, 0);
				}
			}
		});

		Button btn_quick_play = (Button) findViewById(R.id.btn_quick_play);
		btn_quick_play.setOnTouchListener(Engine.getInstance().myButtonOnTouchListenerNotChangeText);
		btn_quick_play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (isClickable) {
					isClickable = false;

					Engine.getInstance().playSoundButton(MainMenuActivity.this);

					InfoEntry entry = InfoEntry.getInstance(activity.getResources().getString(R.string.app_name), activity);
					// Opens RegisterActivity only when there is no slave id and login is not
					// skipped, with fromLobby false. Otherwise it goes straight to LobbyActivity.
					if (entry.getSlaveId().equals("") && !entry.isSkipLogin()) {
						Engine.getInstance().setFromLobby(false);

						startActivity(new Intent(MainMenuActivity.this, RegisterActivity.class));
						overridePendingTransition(0, 0);
					} else {
						startActivity(new Intent(MainMenuActivity.this, LobbyActivity.class));
						overridePendingTransition(0, 0);
					}
				}
			}
		});

		Button btn_setting = (Button) findViewById(R.id.btn_setting);
		btn_setting.setOnTouchListener(Engine.getInstance().myButtonOnTouchListenerNotChangeText);
		btn_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isClickable) {
					isClickable = false;

					Engine.getInstance().playSoundButton(MainMenuActivity.this);

					startActivity(new Intent(MainMenuActivity.this, SettingActivity.class));
					overridePendingTransition(0, 0);
				}
			}
		});

		Button btn_help = (Button) findViewById(R.id.btn_help);
		btn_help.setOnTouchListener(Engine.getInstance().myButtonOnTouchListenerNotChangeText);
		btn_help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isClickable) {
					isClickable = false;

					Engine.getInstance().playSoundButton(MainMenuActivity.this);

					startActivity(new Intent(MainMenuActivity.this, HelpActivity.class));
					overridePendingTransition(0, 0);
				}
			}
		});

		Button btn_about = (Button) findViewById(R.id.btn_about);
		btn_about.setOnTouchListener(Engine.getInstance().myButtonOnTouchListenerNotChangeText);
		btn_about.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isClickable) {
					isClickable = false;

					Engine.getInstance().playSoundButton(MainMenuActivity.this);

					startActivity(new Intent(MainMenuActivity.this, AboutActivity.class));
					overridePendingTransition(0, 0);
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Asks for the single top running task and returns false when it lacks the GET_TASKS
	 * permission or cannot read this package. It also returns false when the top activity's class
	 * matches any activity declared in this package. It returns true when the top belongs
	 * elsewhere or no task is returned.
	 */
	private static boolean isApplicationBroughtToBackground(final Activity activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks;
		try {
			tasks = am.getRunningTasks(1);
		} catch (SecurityException e) {
			Log.e("appdebug", "Missing required permission: \"android.permission.GET_TASKS\".", e);
			return false;
		}

		if (tasks != null && !tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			try {
				PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
				for (ActivityInfo activityInfo : pi.activities) {
					if (topActivity.getClassName().equals(activityInfo.name)) {
						return false;
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("appdebug", "Package name not found: " + activity.getPackageName());
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same ad rule as in onCreate, but without the once-only flag.
			if (!Engine.isKindle && MyPayment.paymentStatus != 2) {
				Engine.getInstance().showAds(activity, "Exit");
			}
			finish();
			overridePendingTransition(0, 0);

			isExit = true;

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {

		// Runs even when onCreate took the restart or exit path and never added the callback.
		MyPayment.removeCallback(this);

		InfoEntry.getInstance(getResources().getString(R.string.app_name), this).savePreference(this);

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Refreshes the name and pay button each time the menu returns to the front. This relies
		// on init having set btnName and payButton, which Android assures because an activity
		// finished in onCreate skips onResume.
		Engine.getInstance().setLobby(true);

		updateUsername();
		updatePayment(MyPayment.paymentStatus);

		super.onResume();
	}

	@Override
	public void receive(int paymentStatus) {
		updatePayment(paymentStatus);
	}

	/**
	 * Status 2 hides the pay button; any other value shows it.
	 */
	private void updatePayment(int paymentStatus) {
		if (paymentStatus == 2) {
			payButton.setVisibility(View.GONE);
		} else {
			payButton.setVisibility(View.VISIBLE);
		}
	}
}
