package th.co.fenmeren.slave.engine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import mp.MpUtils;

import th.co.fenmeren.slave.BackgoroundPaymentActivity;
import th.co.fenmeren.slave.utils.CrieUtils;

/**
 * The ad-free purchase. paymentStatus holds the billing SDK's status of the product; 2 means
 * paid, which hides the pay buttons and the ads. Screens that show that state register a
 * callback and hear every new status, on the UI thread.
 */
public class MyPayment {

	public static int paymentStatus = MpUtils.MESSAGE_STATUS_NOT_SENT;

	/**
	 * Set once the main menu ad has been shown in this run.
	 */
	public static boolean isShowAds = false;

	private static ArrayList<CallbackGetPaymentStatus> callbacks = new ArrayList<CallbackGetPaymentStatus>();

	public interface CallbackGetPaymentStatus {
		void receive(int paymentStatus);
	}

	public static void addCallback(CallbackGetPaymentStatus callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public static void removeCallback(CallbackGetPaymentStatus callback) {
		callbacks.remove(callback);
	}

	/**
	 * Asks the billing SDK for the status and tells the callbacks. Call it on the UI thread.
	 */
	public static void checkPaymentStatus(Activity activity) {
		paymentStatus = MpUtils.getPaymentStatus(activity);
		notifyCallbacks();
	}

	/**
	 * On the payment screen this starts the purchase, whose outcome comes back to that screen's
	 * onPayment* methods. Elsewhere it opens the payment screen, which calls buy again.
	 */
	public static void buy(Activity activity) {
		if (activity instanceof MyPaymentActivity) {
			MpUtils.makePayment((MyPaymentActivity) activity);
		} else {
			activity.startActivity(new Intent(activity, BackgoroundPaymentActivity.class));
			activity.overridePendingTransition(0, 0);
		}
	}

	/**
	 * Checks the status again with the billing SDK, closes the loading dialog the caller showed,
	 * hides the restore button when the purchase is found, says what was found and tells the
	 * callbacks.
	 */
	public static void restore(Activity activity, ImageView btnRestore) {
		paymentStatus = MpUtils.getPaymentStatus(activity);
		Engine.getInstance().dismissLoadingDialog();
		if (paymentStatus == MpUtils.MESSAGE_STATUS_BILLED) {
			btnRestore.setVisibility(View.GONE);
			CrieUtils.showAlert(activity, "Your purchase has been restored.", "Slave");
		} else {
			CrieUtils.showAlert(activity, "No purchase was found to restore.", "Slave");
		}
		notifyCallbacks();
	}

	static void notifyCallbacks() {
		ArrayList<CallbackGetPaymentStatus> list = new ArrayList<CallbackGetPaymentStatus>(callbacks);
		for (CallbackGetPaymentStatus callback : list) {
			callback.receive(paymentStatus);
		}
	}
}
