// Stand-in for the ad SDK's banner view: once attached to a window it "loads" a blank banner,
// becomes visible and tells its listener; a tap is reported as an ad click.
package com.vcpqqd.aajhyu132672;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private static final int WIDTH_DP = 320;
	private static final int HEIGHT_DP = 50;

	private AdListener.MraidAdListener listener;

	public AdView(Activity activity, String zoneId, String adType, boolean showCloseButton, boolean test, String animation) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (WIDTH_DP * density));
		setMinimumHeight((int) (HEIGHT_DP * density));
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdClickListener();
				}
			}
		});
	}

	public void setAdListener(AdListener.MraidAdListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			public void run() {
				Log.d("ads", "banner loaded");
				setVisibility(VISIBLE);
				if (listener != null) {
					listener.onAdLoadingListener();
					listener.onAdLoadedListener();
				}
			}
		});
	}
}
