/*
 * Starts a purchase as soon as it is created, showing only the splash layout behind it, and closes
 * itself without animation once the purchase succeeds, is canceled or fails. Each result is first
 * passed to the superclass handler. The lifecycle methods report screen starts and stops to Google
 * Analytics and app activation to Facebook. When Engine.shouldRestart is set, it opens
 * MainActivity instead of buying.
 */
package th.co.fenmeren.slave;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import mp.PaymentResponse;

import th.co.fenmeren.slave.engine.Engine;
import th.co.fenmeren.slave.engine.MyPayment;
import th.co.fenmeren.slave.engine.MyPaymentActivity;

public class BackgoroundPaymentActivity extends MyPaymentActivity
{
	//
	// 	LIFE CYCLE
	//

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (Engine.shouldRestart)
		{
			finish();
			startActivity(new Intent(this, MainActivity.class));
			overridePendingTransition(0, 0);
		}
		else
		{
			setContentView(R.layout.splash);
			MyPayment.buy(activity);
		}
	}

	//
	//	CALLBACK
	//

	@Override
	protected void onPaymentSuccess(PaymentResponse payment)
	{
		super.onPaymentSuccess(payment);
		back();
	}

	@Override
	protected void onPaymentCanceled(PaymentResponse payment)
	{
		// Logged before super, so the cancel is recorded before the superclass handles it.
		FlurryAgent.logEvent("FortumoMakePaymentCancel");
		super.onPaymentCanceled(payment);
		back();
	}

	@Override
	protected void onPaymentFailed(PaymentResponse payment)
	{
		super.onPaymentFailed(payment);
		back();
	}

	private void back()
	{
		// Posting defers finish until the current callback, including its superclass handling, has
		// returned on this thread's looper, instead of closing the activity in the middle of it.
		new Handler().post(new Runnable()
		{
			@Override
			public void run()
			{
				finish();
				overridePendingTransition(0, 0);
			}
		});
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onResume()
	{
		// The app id comes from a string resource.
		AppEventsLogger.activateApp(this, getResources().getString(R.string.app_id));
		super.onResume();
	}
}
