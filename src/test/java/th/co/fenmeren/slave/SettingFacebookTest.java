/*
 * Checks the Facebook part of the settings screen against the stub SDK, whose sign-in reads the
 * system properties facebook.id and facebook.name. With them set, connecting shows the account and
 * its linked slave id, invite logs a requests dialog, and logout clears the stored id and name.
 * Without them, sign-in fails and an alert appears. Each test starts on the main menu past the
 * name screen, and tearDown clears both properties so one test's account does not carry into the
 * next.
 */
package th.co.fenmeren.slave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import th.co.fenmeren.slave.engine.InfoEntry;

/** Settings' Facebook part: connect, invite, logout, failed sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingFacebookTest {
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		app.launch().type("editTextName", "Alice").click("imgDone").current(MainMenuActivity.class);
	}

	@After
	public void tearDown() {
		System.clearProperty("facebook.id");
		System.clearProperty("facebook.name");
		app.close();
	}

	@Test
	public void connectShowsIdAndNameInviteOpensRequestsLogoutClears() throws Exception {
		System.setProperty("facebook.id", "fb4");
		System.setProperty("facebook.name", "Dan Fb");
		// Links slave account dan to Facebook id fb4 on the server, so the app finds a slave id
		// for the signed-in account.
		app.server("member/register", "{\"slave_account\":\"dan\",\"fb_uid\":\"fb4\"}");
		app.click("btn_setting").current(SettingActivity.class);
		app.click("btn_facebook").waitFor(() -> app.texts().contains("Logout <btn_Logout>"), 10000);
		assertTrue(app.texts().contains("Dan Fb") && app.texts().contains("dan"));
		// The invite shows no view; it is detected by a log line under the facebook tag.
		app.click("btn_Invite").waitFor(() -> ShadowLog.getLogsForTag("facebook").stream()
				.anyMatch(log -> log.msg.startsWith("requests dialog")), 10000);
		app.click("btn_Logout");
		assertTrue(app.view("btn_facebook").isShown());
		// Joining both values checks in one step that each one is empty after logout.
		assertEquals("", InfoEntry.getInstance().getSlaveId() + InfoEntry.getInstance().getFbName());
	}

	@Test
	public void failedSignInShowsConnectionAlert() {
		app.click("btn_setting").current(SettingActivity.class);
		// No facebook.id is set in this test, so the stub sign-in fails.
		app.click("btn_facebook").waitFor(() -> app.dialog() instanceof AlertDialog, 10000);
		assertTrue(app.texts().contains("Cannot connect to the Internet.\nPlease try again"));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(app.view("btn_facebook").isShown());
	}
}
