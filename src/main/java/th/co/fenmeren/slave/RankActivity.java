/*
 * Shows the player's ranking page in a WebView inside a screen with a menu button that closes it.
 * The page address is Engine.rank_url followed by the player's slave id. The view stays invisible
 * until loading finishes, and links open in the same view. onDestroy releases the WebView.
 */
package th.co.fenmeren.slave;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import th.co.fenmeren.slave.engine.Engine;

public class RankActivity extends MyActivity {
	private WebView mWebView;
	private Typeface font;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If Engine.shouldRestart is set, the screen closes at once and returns to the main menu
		// instead of loading the page.
		if (Engine.shouldRestart) {
			finish();
			Intent i = new Intent(getApplicationContext(), MainMenuActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(0, 0);
		} else {
			setContentView(R.layout.rank);
			this.init();
		}
	}

	private void init() {

		ImageView imgMenu = (ImageView) findViewById(R.id.imgMenu);
		imgMenu.setOnTouchListener(Engine.getInstance().myButtonOnTouchListener);
		imgMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isClickable) {
					isClickable = false;
					Engine.getInstance().playSoundButton(RankActivity.this);
					finish();
					overridePendingTransition(0, 0);
				}
			}
		});

		mWebView = (WebView) findViewById(R.id.webViewHelp);
		// The view is kept hidden while it loads and has a transparent background, so the screen's
		// own background shows through.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setVerticalScrollBarEnabled(false);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this WebView instead of an outside browser, and
				// returning true marks the navigation as handled.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The view is revealed 100 ms after a page finishes, including pages reached
				// through links.
				mWebView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mWebView.setVisibility(View.VISIBLE);
					}
				}, 100);
				super.onPageFinished(view, url);
			}
		});
		mWebView.loadUrl(Engine.rank_url + entry.getSlaveId());

	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// Destroying the WebView releases its resources with the activity. The null check
			// covers the restart path, where init never ran.
			mWebView.destroy();
		}
		super.onDestroy();
	}
}
