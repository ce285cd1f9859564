package th.co.fenmeren.slave.engine;

import android.os.Bundle;

import mp.MpUtils;
import mp.PaymentActivity;
import mp.PaymentResponse;

/**
 * Base of the screen a purchase reports back to. A success marks the product paid and tells
 * MyPayment's callbacks.
 */
public class MyPaymentActivity extends PaymentActivity {
	public MyPaymentActivity activity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
	}

	@Override
	protected void onPaymentSuccess(PaymentResponse payment) {
		super.onPaymentSuccess(payment);
		MyPayment.paymentStatus = MpUtils.MESSAGE_STATUS_BILLED;
		MyPayment.notifyCallbacks();
	}

	@Override
	protected void onPaymentCanceled(PaymentResponse payment) {
		super.onPaymentCanceled(payment);
	}

	@Override
	protected void onPaymentFailed(PaymentResponse payment) {
		super.onPaymentFailed(payment);
	}
}
