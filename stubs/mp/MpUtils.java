// Stand-in for the billing SDK's MpUtils: no payment is ever made here. The product status answers
// unpaid and a purchase ends cancelled, unless a test sets testStatus.
package mp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class MpUtils {
	private static final String TAG = "mp";

	public static final int MESSAGE_STATUS_NOT_SENT = 0;
	public static final int MESSAGE_STATUS_PENDING = 1;
	public static final int MESSAGE_STATUS_BILLED = 2;
	public static final int MESSAGE_STATUS_FAILED = 3;

	/** Test switch only: the status answered and the outcome of a purchase. Main code never writes it. */
	public static int testStatus = MESSAGE_STATUS_NOT_SENT;

	private static String broadcastPermission;

	private MpUtils() {
	}

	public static void enablePaymentBroadcast(Context context, String permission) {
		Log.d(TAG, "enablePaymentBroadcast " + permission);
		broadcastPermission = permission;
	}

	public static int getPaymentStatus(Context context) {
		Log.d(TAG, "getPaymentStatus " + testStatus);
		return testStatus;
	}

	public static void makePayment(final PaymentActivity activity) {
		final int status = testStatus;
		Log.d(TAG, "makePayment -> " + status);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				PaymentResponse response = new PaymentResponse(status, "ad-free");
				if (status == MESSAGE_STATUS_BILLED) {
					broadcast(activity, response);
					activity.onPaymentSuccess(response);
				} else if (status == MESSAGE_STATUS_FAILED) {
					broadcast(activity, response);
					activity.onPaymentFailed(response);
				} else {
					activity.onPaymentCanceled(response);
				}
			}
		});
	}

	private static void broadcast(Context context, PaymentResponse response) {
		if (broadcastPermission == null) {
			return;
		}
		Intent intent = new Intent("mp.info.PAYMENT_STATUS_CHANGED");
		intent.setPackage(context.getPackageName());
		intent.putExtra("billing_status", response.getBillingStatus());
		if (response.getBillingStatus() == MESSAGE_STATUS_BILLED) {
			intent.putExtra("user_id", "test-user");
			intent.putExtra("service_id", "test-service");
			intent.putExtra("product_name", response.getProductName());
			intent.putExtra("payment_code", "test-payment");
		}
		context.sendBroadcast(intent, broadcastPermission);
	}
}
