/*
 * Tests the Register screen reached by quick play. Before every launch the facebook.id and
 * facebook.name system properties are set, and the player is named, so each test starts at the
 * main menu. Accounts are created or queried directly through the server's member endpoints to set
 * up taken or already-linked IDs. tearDown clears the properties and closes the driver.
 */
package th.co.fenmeren.slave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import th.co.fenmeren.slave.engine.InfoEntry;

/** Register: Quick play with no slave ID, Facebook connect, ID check, Done, Later. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		// Set before launch, and cleared in tearDown so other test classes start without them.
		System.setProperty("facebook.id", "fb1");
		System.setProperty("facebook.name", "Ann Fb");
		app = new AppDriver().launch();
		app.type("editTextName", "Alice").click("imgDone").current(MainMenuActivity.class);
	}

	@After
	public void tearDown() {
		System.clearProperty("facebook.id");
		System.clearProperty("facebook.name");
		app.close();
	}

	private String status() {
		return ((TextView) app.view("txtStatus")).getText().toString();
	}

	/**
	 * Counts every ProgressDialog shown so far, including closed ones. It is only compared before
	 * and after an action.
	 */
	private static int loadingDialogs() {
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			n += d instanceof ProgressDialog ? 1 : 0;
		}
		return n;
	}

	private void openIdForm() {
		app.click("btn_quick_play").current(RegisterActivity.class);
		// With no account yet linked to fb1, imgOk leads to the ID form instead of the lobby.
		app.click("imgOk").waitFor(() -> app.view("editTextSlaveAccount").isShown(), 10000);
	}

	@Test
	public void connectThenTypedIdIsCheckedAndRegisteredAndLobbyOpens() throws Exception {
		openIdForm();
		app.type("editTextSlaveAccount", "ann");
		// The status changes at once on typing, before the server's availability answer arrives.
		assertEquals("checking...", status());
		app.waitFor(() -> status().equals("*this ID is available"), 10000);
		// The keyboard's Done key, then the Done button: one request, one loading dialog.
		int loading = loadingDialogs();
		((TextView) app.view("editTextSlaveAccount")).onEditorAction(EditorInfo.IME_ACTION_DONE);
		app.view("imgDone").performClick();
		// Both the keyboard action and the button were used, yet only one more loading dialog
		// appears.
		assertEquals(loading + 1, loadingDialogs());
		app.current(LobbyActivity.class);
		app.waitFor(() -> app.texts().contains("ann <btn_playerName>"), 10000);
		assertEquals("ann", InfoEntry.getInstance().getSlaveId());
		// After registration the server reports the ID as taken.
		assertFalse(app.server("member/available", "{\"slave_account\":\"ann\"}").getBoolean("available"));
	}

	@Test
	public void connectWithRegisteredIdOpensLobbyAtOnce() throws Exception {
		// Linked to fb1, the uid set in setUp, so connect finds this account.
		app.server("member/register", "{\"slave_account\":\"annie\",\"fb_uid\":\"fb1\"}");
		app.click("btn_quick_play").current(RegisterActivity.class);
		app.click("imgOk").current(LobbyActivity.class);
		app.waitFor(() -> app.texts().contains("annie <btn_playerName>"), 10000);
	}

	@Test
	public void takenIdIsRefusedUntilAnotherIsTyped() throws Exception {
		// Registered with no facebook uid: the ID is taken, but not by this player.
		app.server("member/register", "{\"slave_account\":\"ann\"}");
		openIdForm();
		app.type("editTextSlaveAccount", "ann");
		app.waitFor(() -> status().equals("*this ID is not available"), 10000);
		// While the ID is refused, Done stays hidden.
		assertFalse(app.view("imgDone").isShown());
		app.type("editTextSlaveAccount", "ann2");
		app.waitFor(() -> status().equals("*this ID is available"), 10000);
		assertTrue(app.view("imgDone").isShown());
	}

	@Test
	public void laterSkipsToLobbyAndQuickPlayThenGoesStraightThere() {
		app.click("btn_quick_play").current(RegisterActivity.class);
		app.click("imgLater").current(LobbyActivity.class);
		// After Later the lobby still offers the facebook button.
		assertTrue(app.view("btn_facebook").isShown());
		app.back().current(MainMenuActivity.class);
		app.click("btn_quick_play").current(LobbyActivity.class);
	}
}
