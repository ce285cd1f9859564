/*
 * Covers the ad-free purchase and the ads. Results are judged by counting log messages under a tag
 * through ShadowLog. The static MpUtils.testStatus decides how a payment or restore turns out.
 * tearDown resets it to NOT_SENT and closes the driver if one was opened, so no test leaks a paid
 * state into the next. toMenu must run before toLobby, which uses the driver it stores.
 */
package th.co.fenmeren.slave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import mp.MpUtils;
import th.co.fenmeren.slave.engine.MyPayment;

/**
 * The ad-free purchase through the billing stand-in (unpaid unless a test sets
 * MpUtils.testStatus) and the ads through the ad stand-in, seen in what the stand-ins log.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	/**
	 * Stays null in a test that fails before toMenu; tearDown checks for that.
	 */
	private AppDriver app;

	@After
	public void tearDown() {
		MpUtils.testStatus = MpUtils.MESSAGE_STATUS_NOT_SENT;
		if (app != null) {
			app.close();
		}
	}

	private AppDriver toMenu() throws Exception {
		app = new AppDriver().launch();
		app.type("editTextName", "Alice").click("imgDone").current(MainMenuActivity.class);
		return app;
	}

	private AppDriver toLobby() {
		// Clicks Later without waiting for the Register screen, relying on the click landing
		// there.
		app.click("btn_quick_play").click("imgLater").current(LobbyActivity.class);
		return app;
	}

	/** How many messages of the tag start with the text. */
	private static int logged(String tag, String text) {
		// Counts messages whose text starts with the prefix. An empty prefix counts every message
		// of the tag, as paidHidesPayAndRestoreAndStopsAds uses it.
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(text)) {
				n++;
			}
		}
		return n;
	}

	/** Taps pay: the payment screen opens, the stand-in cancels, the screen closes; pay stays. */
	private void buyUnpaid(final Class<? extends Activity> screen) {
		// The baseline lets each call wait for exactly one more cancel, so the helper can run
		// several times in one test.
		final int cancels = logged("flurry", "logEvent FortumoMakePaymentCancel");
		app.click("payButton");
		// Waits for both the cancel event and the return to the calling screen, so the pay button
		// check below sees that screen and not the payment one.
		app.waitFor(() -> logged("flurry", "logEvent FortumoMakePaymentCancel") == cancels + 1
				&& screen.isInstance(app.current()), 10000);
		assertTrue(app.view("payButton").isShown());
	}

	@Test
	public void buyUnpaidFromEachPayButtonReturnsWithPayButtonShown() throws Exception {
		toMenu();
		// A quick double tap (a harmless slip) starts only one purchase.
		View pay = app.view("payButton");
		pay.performClick();
		pay.performClick();
		app.waitFor(() -> logged("flurry", "logEvent FortumoMakePaymentCancel") == 1
				&& app.current() instanceof MainMenuActivity, 10000).settle(300);
		// Two taps but only one payment request is logged.
		assertEquals(1, logged("mp", "makePayment"));
		assertTrue(app.view("payButton").isShown());

		app.click("btn_setting").current(SettingActivity.class);
		buyUnpaid(SettingActivity.class);
		app.back().current(MainMenuActivity.class);
		app.click("btn_about").current(AboutActivity.class);
		buyUnpaid(AboutActivity.class);
		app.back().current(MainMenuActivity.class);
		toLobby();
		buyUnpaid(LobbyActivity.class);
		// One unpaid result for each pay button tried: the main menu's double tap counts once,
		// then settings, about and the lobby.
		assertEquals(4, logged("mp", "makePayment -> 0"));
		assertEquals(MpUtils.MESSAGE_STATUS_NOT_SENT, MyPayment.paymentStatus);
	}

	@Test
	public void restoreDismissesLoadingAndFindsNothingUnlessPaid() throws Exception {
		toMenu().click("btn_setting").current(SettingActivity.class);
		// The restore runs and its result alert is up. Every loading dialog ever shown must be
		// closed by then, not left under the alert.
		app.click("btnRestore");
		assertTrue(app.texts().contains("No purchase was found to restore."));
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog) {
				assertFalse(d.isShowing());
			}
		}
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(app.view("btnRestore").isShown() && app.view("payButton").isShown());

		// Bought on another device: restore finds it and both buttons go.
		MpUtils.testStatus = MpUtils.MESSAGE_STATUS_BILLED;
		// Once testStatus reports billed, the same restore finds the purchase.
		app.click("btnRestore");
		assertTrue(app.texts().contains("Your purchase has been restored."));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(app.view("btnRestore").isShown() || app.view("payButton").isShown());
	}

	@Test
	public void unpaidStartShowsMenuBannerAndExitAds() throws Exception {
		toMenu();
		// The status check at start answers unpaid, so the menu ad runs through the ad stand-in.
		assertEquals(MpUtils.MESSAGE_STATUS_NOT_SENT, MyPayment.paymentStatus);
		// Each event must be logged exactly once for the main-menu request.
		app.waitFor(() -> logged("flurry", "logEvent RetrieveAirPushSmartWallAds {page=Main menu}") == 1
				&& logged("flurry", "logEvent AirPushAdNotAvailable") == 1, 10000);

		toLobby();
		app.waitFor(() -> logged("flurry", "logEvent ShowAirPushBanner") == 1, 10000);
		app.back().current(MainMenuActivity.class);

		// Back on the menu closes it (no System.exit) and shows the exit ad.
		app.back();
		// Two ad calls in all: one for the main menu at start and one for the exit.
		app.waitFor(() -> logged("flurry", "logEvent RetrieveAirPushSmartWallAds {page=Exit}") == 1
				&& logged("ads", "callSmartWallAd") == 2, 10000);
	}

	@Test
	public void paidHidesPayAndRestoreAndStopsAds() throws Exception {
		// Set before launch so the payment status check at start already sees a paid user.
		MpUtils.testStatus = MpUtils.MESSAGE_STATUS_BILLED;
		toMenu();
		assertFalse(app.view("payButton").isShown());
		app.click("btn_setting").current(SettingActivity.class);
		assertFalse(app.view("payButton").isShown() || app.view("btnRestore").isShown());
		app.back().current(MainMenuActivity.class);
		toLobby();
		assertFalse(app.view("payButton").isShown());
		app.back().current(MainMenuActivity.class);
		app.back().settle(1000);
		// No message under the ads tag at all, and no ad request event.
		assertEquals(0, logged("ads", ""));
		assertEquals(0, logged("flurry", "logEvent RetrieveAirPush"));
	}

	@Test
	public void receiverLogsFailedThenPaidPurchase() throws Exception {
		toMenu();
		// A failed purchase must log the failure and leave the pay button showing.
		MpUtils.testStatus = MpUtils.MESSAGE_STATUS_FAILED;
		app.click("payButton");
		app.waitFor(() -> logged("flurry", "logEvent FortumoMakePaymentFailed") == 1
				&& app.current() instanceof MainMenuActivity, 10000);
		assertTrue(app.view("payButton").isShown());

		MpUtils.testStatus = MpUtils.MESSAGE_STATUS_BILLED;
		app.click("payButton");
		app.waitFor(() -> logged("flurry", "logEvent FortumoMakePaymentSuccess") == 1
				&& app.current() instanceof MainMenuActivity, 10000);
		// The success event carries the purchase details given by the billing library.
		assertEquals(1, logged("flurry", "logEvent FortumoMakePaymentSuccess {user_id=test-user, service_id=test-service,"
				+ " product_name=ad-free, payment_code=test-payment}"));
		assertFalse(app.view("payButton").isShown());

		// Paid now: leaving the menu shows no exit ad.
		app.settle(500);
		// Baseline taken after the screen settles, so only an ad shown on leaving would change the
		// count.
		int ads = logged("ads", "callSmartWallAd");
		app.back().settle(1000);
		assertEquals(ads, logged("ads", "callSmartWallAd"));
	}
}
