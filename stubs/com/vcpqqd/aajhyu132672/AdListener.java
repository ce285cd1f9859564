// Stand-in for the ad SDK's AdListener and its nested listener types (the package name is kept as
// the callers write it).
package com.vcpqqd.aajhyu132672;

public interface AdListener {
	enum AdType {
		smartwall
	}

	interface OptinListener {
		void optinResult(boolean result);

		void showingDialog();
	}

	interface MraidAdListener {
		void onAdLoadingListener();

		void onAdLoadedListener();

		void onErrorListener(String message);

		void onCloseListener();

		void onAdExpandedListner();

		void onAdClickListener();

		void noAdAvailableListener();
	}

	void onAdError(String error);

	void onSmartWallAdShowing();

	void onSmartWallAdClosed();

	void onSDKIntegrationError(String error);

	void noAdAvailableListener();

	void onAdCached(AdType adType);
}
