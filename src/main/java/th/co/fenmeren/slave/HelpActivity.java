/*
 * Shows the game rules as a local HTML page in a transparent WebView, laid over a tiled frame
 * background that is added in code behind the middle area. The menu image closes the screen, and
 * the WebView is destroyed with the activity. When Engine.shouldRestart is set, it closes and
 * returns to the main menu without building the UI.
 */
package th.co.fenmeren.slave;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import th.co.fenmeren.slave.engine.Engine;
import th.co.fenmeren.slave.utils.MyTileLayout;

public class HelpActivity extends MyActivity {

	/**
	 * Fonts
	 */
	private Typeface font;
	private WebView mWebView;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Engine.shouldRestart) {
			finish();
			Intent intent = new Intent(getApplicationContext(), MainMenuActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// CLEAR_TOP pops any activities above an existing main menu, so the user returns to it
			// rather than stacking a new copy.
			startActivity(intent);
			overridePendingTransition(0, 0);
		} else {
			setContentView(R.layout.help);

			init();
		}
	}

	private void init() {
		ImageView imgMenu = (ImageView) this.findViewById(R.id.imgMenu);
		imgMenu.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isClickable) {
					// Cleared before finish so a second tap during the closing transition does not
					// run finish and the sound again.
					isClickable = false;

					Engine.getInstance().playSoundButton(HelpActivity.this);

					finish();
					overridePendingTransition(0, 0);
				}
			}
		});

		RelativeLayout relativeLayoutMiddleBackground = (RelativeLayout) this.findViewById(R.id.relativeLayoutMiddleBackground);

		// MyTileLayout is built in code, given the frame_skin bitmap and added to the background
		// container, which is separate from the container that holds the WebView.
		MyTileLayout layout = new MyTileLayout(this);

		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.frame_skin);
		layout.setMyBackground(bmp);

		relativeLayoutMiddleBackground.addView(layout);

		RelativeLayout relativeLayoutMiddle = (RelativeLayout) this.findViewById(R.id.relativeLayoutMiddle);

		mWebView = (WebView) this.findViewById(R.id.webViewHelp);
		// The transparent background lets the tiled frame show through behind the page.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.getSettings()
				.setJavaScriptEnabled(true);
		registerForContextMenu(mWebView);
		// The page is loaded from the APK's assets folder, so it needs no network.
		mWebView.loadUrl("file:///android_asset/rule/rule.html");
	}

	@Override
	protected void onDestroy() {
		// The null check covers the restart path, where init never ran and mWebView was never set.
		if (this.mWebView != null) {
			this.mWebView.destroy();
		}

		super.onDestroy();
	}
}
