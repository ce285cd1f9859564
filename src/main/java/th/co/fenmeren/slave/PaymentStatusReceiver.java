/*
 * Receives payment-status broadcasts and logs each one as a Flurry analytics event. It reads
 * billing_status from the intent extras, where 1 is pending, 2 is success and 3 is failure. Only
 * the success event carries details: the user, service, product and payment code. Any other status
 * code is ignored.
 */
package th.co.fenmeren.slave;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class PaymentStatusReceiver extends BroadcastReceiver {

	private static String TAG = "toei";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		int statusCode = bundle.getInt("billing_status");
		switch (statusCode) {
		// pending
		case 1:
			FlurryAgent.logEvent("FortumoMakePaymentPending");
			break;

		// successful
		case 2:
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", bundle.getString("user_id"));
			params.put("service_id", bundle.getString("service_id"));
			params.put("product_name", bundle.getString("product_name"));
			params.put("payment_code", bundle.getString("payment_code"));
			FlurryAgent.logEvent("FortumoMakePaymentSuccess", params);
			break;

		// failed
		case 3:
			FlurryAgent.logEvent("FortumoMakePaymentFailed");
			break;

		}
	}
}
