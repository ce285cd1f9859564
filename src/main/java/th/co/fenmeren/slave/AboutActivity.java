/*
 * Builds the about screen: version text and buttons in the engine font, three buttons that open
 * outside pages or a rating flow, a menu image that closes the screen, and a buy button shown
 * until the game is paid for. The buy button's visibility follows the payment status from
 * MyPayment, read from the shared MyPayment.paymentStatus on every resume and pushed through
 * receive while the screen is registered as a callback. Registration happens in onCreate after the
 * UI is built and is undone in onDestroy. When Engine.shouldRestart is set, the screen closes at
 * once and reopens the main menu instead of building anything.
 */
package th.co.fenmeren.slave;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import th.co.fenmeren.slave.engine.Engine;
import th.co.fenmeren.slave.engine.MyPayment;
import th.co.fenmeren.slave.utils.CrieConstant;
import th.co.fenmeren.slave.utils.Utils;

public class AboutActivity extends MyActivity implements MyPayment.CallbackGetPaymentStatus {

	/**
	 * Fonts
	 */
	private Typeface font;

	private ImageView payButton;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		if (Engine.shouldRestart) {
			finish();
			Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing main menu in the
			// task, so the user lands on that menu rather than stacking a new one on top of this
			// screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(0, 0);
		} else {
			setContentView(R.layout.about);

			init();

			// Registered only on the normal path, after init has set payButton, because receive
			// needs that view.
			MyPayment.addCallback(this);
		}
	}

	private void init() {
		// Set fonts
		int[] txtId = {R.id.txtVersion, R.id.txtCopyRight};
		int i;
		for (i = 0; i < txtId.length; i++) {
			TextView txt = (TextView) findViewById(txtId[i]);
			txt.setTypeface(Engine.getInstance().getFont());
		}

		// The same array variable and index are reused, this time for the three link buttons.
		txtId = new int[]{R.id.btn_facebook, R.id.btn_crie, R.id.btn_rate};
		for (i = 0; i < txtId.length; i++) {
			Button txt = (Button) findViewById(txtId[i]);
			txt.setTypeface(Engine.getInstance().getFont());

			// Each button gets its own drawable decoded from the resource and placed on the left
			// at its intrinsic size. The Kindle branch below tints index 0 of the rate button's
			// drawables, which is this left slot.
			Drawable chip_button_about = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.chip_button_about));

			txt.setCompoundDrawablesWithIntrinsicBounds(chip_button_about,
					null,
					null,
					null);

		}

		payButton = (ImageView) findViewById(R.id.payButton);
		payButton.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		payButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isClickable) {
					// The flag is cleared before acting, so further taps are ignored until it is
					// set again, and at most one purchase starts per press.
					isClickable = false;

					Engine.getInstance().playSoundButton(activity);

					Map<String, String> map = new HashMap<String, String>();
					map.put("page",
							"About");
					FlurryAgent.logEvent("ClickedFortumoBuyButton",
							map);

					// The result does not come back here; it arrives later through receive.
					MyPayment.buy(activity);
				}
			}
		});

		((TextView) findViewById(R.id.txtVersion)).setText(CrieConstant.VERSION);

		ImageView imgMenu = (ImageView) this.findViewById(R.id.imgMenu);
		imgMenu.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isClickable) {
					isClickable = false;

					Engine.getInstance().playSoundButton(AboutActivity.this);

					finish();
					overridePendingTransition(0, 0);
				}
			}
		});

		Button btn_facebook = (Button) this.findViewById(R.id.btn_facebook);
		btn_facebook.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		btn_facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The link buttons skip the isClickable guard, so each tap opens the page again.
				Engine.getInstance().playSoundButton(AboutActivity.this);

				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://social.example/game-page")));
				overridePendingTransition(0, 0);
			}
		});

		Button btn_crie = (Button) this.findViewById(R.id.btn_crie);
		btn_crie.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		btn_crie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Engine.getInstance().playSoundButton(AboutActivity.this);

				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://links.example/developer-apps")));
				overridePendingTransition(0, 0);
			}
		});

		Button btn_rate = (Button) this.findViewById(R.id.btn_rate);
		btn_rate.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		btn_rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Engine.getInstance().playSoundButton(AboutActivity.this);

				Utils.updateVersion(activity, Engine.isKindle);
			}
		});

		if (Engine.isKindle) {
			btn_rate.setEnabled(false);

			// LightingColorFilter multiplies each RGB channel by mul/255 and then adds add. For
			// example, 0x90 is 144, so white (255) drops to 144 in every channel and the icon
			// turns grey. An add of 0 shifts nothing.
			int mul = 0xFF909090;
			int add = 0x00000000;
			LightingColorFilter lcf = new LightingColorFilter(mul, add);
			btn_rate.getCompoundDrawables()[0].setColorFilter(lcf);
			btn_rate.setTextColor(0xFF909090);
			btn_rate.invalidate();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super so no status push reaches a screen that is being torn down.
		MyPayment.removeCallback(this);

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Re-reads the shared status on every resume, so the button also reflects changes made
		// while another screen was in front.
		updatePayment(MyPayment.paymentStatus);

		super.onResume();
	}

	@Override
	public void receive(int paymentStatus) {
		updatePayment(paymentStatus);
	}

	private void updatePayment(int paymentStatus) {
		// Status 2 means the game has been paid for
		if (paymentStatus == 2) {
			// GONE also takes the button out of the layout. Every status other than 2 shows it.
			payButton.setVisibility(View.GONE);
		} else {
			payButton.setVisibility(View.VISIBLE);
		}
	}
}
