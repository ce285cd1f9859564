// Stand-in for the billing SDK's PaymentActivity: the screen a purchase reports back to
// (MpUtils.makePayment calls one of these on the main thread).
package mp;

import android.app.Activity;
import android.util.Log;

public class PaymentActivity extends Activity {
	private static final String TAG = "mp";

	protected void onPaymentSuccess(PaymentResponse response) {
		Log.d(TAG, "onPaymentSuccess " + response.getBillingStatus());
	}

	protected void onPaymentCanceled(PaymentResponse response) {
		Log.d(TAG, "onPaymentCanceled " + response.getBillingStatus());
	}

	protected void onPaymentFailed(PaymentResponse response) {
		Log.d(TAG, "onPaymentFailed " + response.getBillingStatus());
	}
}
