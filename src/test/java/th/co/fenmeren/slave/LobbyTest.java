/*
 * Drives the Lobby, New room and Rank screens through AppDriver against GameServer. Other players'
 * rooms are created and filled by posting JSON to the server before the app opens the lobby, so
 * the list is already populated when it first loads. Each test gets a fresh driver. Afterwards the
 * facebook.id property is cleared, GameServer.version goes back to "1.3" and the driver closes.
 * That reset matters because both are static state shared by every test in the process. Room rows
 * are built straight from the list's adapter and read through their child view ids.
 */
package th.co.fenmeren.slave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;
import th.co.fenmeren.slave.engine.Engine;

/** Lobby, New room and Rank, with other players driven over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
	}

	@After
	public void tearDown() {
		// Without this reset, the signed-in tests would leave facebook.id set for later test
		// classes, and the "1.4" set by newerServerVersionWarns would make every later lobby show
		// the update alert.
		System.clearProperty("facebook.id");
		GameServer.version = "1.3";
		app.close();
	}

	/** Launches, names the player and opens the Lobby: signed in as slave ID "cara", or by Later. */
	private void openLobby(boolean signedIn) throws Exception {
		// The account is registered for facebook uid fb3 before launch. Tapping imgOk on Register
		// then finds an existing slave ID and goes straight to the lobby, as in RegisterTest's
		// already-registered case.
		if (signedIn) {
			System.setProperty("facebook.id", "fb3");
			app.server("member/register", "{\"slave_account\":\"cara\",\"fb_uid\":\"fb3\"}");
		}
		app.launch().type("editTextName", "Alice").click("imgDone").current(MainMenuActivity.class);
		app.click("btn_quick_play").current(RegisterActivity.class);
		app.click(signedIn ? "imgOk" : "imgLater").current(LobbyActivity.class);
	}

	/**
	 * The JSON is built by plain concatenation, so names and passwords must hold no quote or
	 * backslash. The uid is also sent as the player's name. Traced through listsServerRooms,
	 * timeout 30 and round 5 make a room that lists as "Locked 1/4 5" and shows the time icon.
	 * Timeout 0 and round 0 show neither the time icon nor the time.
	 */
	private void otherRoom(String uid, String name, String password, int timeout, int round) throws Exception {
		app.server("lobby/create_room", "{\"uid\":\"" + uid + "\",\"name\":\"" + uid + "\",\"room_name\":\"" + name
				+ "\",\"password\":\"" + password + "\",\"timeout\":" + timeout + ",\"round\":" + round + "}");
	}

	/** Three other players join the room with the given id. */
	private void fillRoom(int id) throws Exception {
		// Three joins on top of the creator bring a room to 4/4. The callers pass 1 or 2, relying
		// on the server numbering rooms in the order they were created since the test began.
		for (String uid : new String[] { "u4", "u5", "u6" }) {
			app.server("lobby/join", "{\"uid\":\"" + uid + "\",\"name\":\"" + uid + "\",\"room_id\":" + id + "}");
		}
	}

	private View row(int position) {
		ListView list = (ListView) app.view("listViewRoom");
		// Asks the adapter for a fresh row with no recycled view instead of reading the ListView's
		// laid-out children, so the row is available even before layout.
		return list.getAdapter().getView(position, null, list);
	}

	private boolean shown(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The message of the alert on screen, or "". */
	private String alert() {
		// When the dialog is an AlertDialog, its message is taken as the next-to-last entry of
		// app.texts(), which is where these tests find it.
		return app.dialog() instanceof AlertDialog ? app.texts().get(app.texts().size() - 2) : "";
	}

	@Test
	public void listsServerRoomsAndRefreshes() throws Exception {
		// The locked room has a password and only its creator. The room "Full" is the second room
		// created, so fillRoom(2) fills it.
		otherRoom("u2", "Locked", "pw", 30, 5);
		otherRoom("u3", "Full", "", 0, 0);
		fillRoom(2);
		openLobby(false);
		app.waitFor(() -> app.texts().contains("Full"), 10000);
		View locked = row(0), full = row(1);
		assertEquals("Locked 1/4 5", text(locked, R.id.txtName) + " " + text(locked, R.id.txtNumPlayer) + " " + text(locked, R.id.txtTime));
		assertTrue(shown(locked, R.id.imgLock) && shown(locked, R.id.imgTime) && !shown(locked, R.id.imgfull));
		assertTrue(shown(full, R.id.imgfull) && !shown(full, R.id.imgLock) && !shown(full, R.id.imgTime));
		// This room is created after the lobby has loaded, so it only appears after btn_refresh
		// asks the server again.
		otherRoom("u7", "Later room", "", 10, 0);
		app.click("btn_refresh").waitFor(() -> app.texts().contains("Later room"), 10000);
	}

	@Test
	public void keepsPlayerOnlineWhileOpen() throws Exception {
		// keepOnlineCalls is a static counter that keeps growing across tests, so the counts here
		// are measured from this baseline.
		int before = GameServer.keepOnlineCalls;
		openLobby(false);
		// One at once, one 5 s later.
		app.waitFor(() -> GameServer.keepOnlineCalls >= before + 2, 15000);
		app.back().current(MainMenuActivity.class);
		// After leaving the lobby, 6 s passes with no new call. That is longer than the 5 s gap
		// between calls, so the keep-online loop must have stopped.
		int left = GameServer.keepOnlineCalls;
		app.settle(6000);
		assertEquals(left, GameServer.keepOnlineCalls);
	}

	@Test
	public void newerServerVersionWarns() throws Exception {
		// The app still expects "1.3", so the server reporting a newer version triggers the update
		// alert.
		GameServer.version = "1.4";
		openLobby(false);
		app.waitFor(() -> alert().equals("Your Slave is an older version. Please update it."), 10000);
		// Closing this alert exits the program: it stays open.
		app.dialog().setOnDismissListener(null);
	}

	@Test
	public void lockedRoomAsksPasswordAndRefusesWrongOne() throws Exception {
		otherRoom("u2", "Locked", "pw", 0, 0);
		openLobby(false);
		app.waitFor(() -> app.texts().contains("Locked"), 10000);
		// On this password dialog, BUTTON_NEGATIVE submits the typed password. BUTTON_POSITIVE
		// then closes the error alert so the test can try again.
		app.clickItem("listViewRoom", 0).type("password", "nope").answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Incorrect Passward. Please try again.", alert());
		app.answer(AlertDialog.BUTTON_POSITIVE);
		app.clickItem("listViewRoom", 0).type("password", "pw").answer(AlertDialog.BUTTON_NEGATIVE);
		app.current(RoomActivity.class);
	}

	@Test
	public void fullRoomShowsServerMessage() throws Exception {
		otherRoom("u3", "Full", "", 0, 0);
		fillRoom(1);
		openLobby(false);
		app.waitFor(() -> app.texts().contains("Full"), 10000);
		// The server refuses the join because the room already holds four players; the player
		// stays in the lobby.
		app.clickItem("listViewRoom", 0).waitFor(() -> alert().equals("This room is full."), 10000);
		assertTrue(app.current() instanceof LobbyActivity);
	}

	@Test
	public void newRoomCreatesRoomWithChosenSettings() throws Exception {
		openLobby(true);
		app.click("btn_create_plus").current(NewRoomActivity.class);
		// Pressing Enter in the password field confirms "pw". The next test closes the popup
		// without Enter and the password is lost. txtSlave makes the room login-only, which is why
		// this test signs in first.
		app.type("editTextRoomName", "Den").click("txtPrivate").type("editTextPassward", "pw").enter("editTextPassward");
		app.click("txtSlave").click("txtRound").click("txtRound10").click("txtTimeLimit").click("txtTimeLimit20");
		app.click("imgDone").current(RoomActivity.class);
		JSONObject room = app.server("lobby", "{}").getJSONArray("rooms").getJSONObject(0);
		assertEquals("Den pw true 10 20", room.getString("room_name") + " " + room.getString("password") + " "
				+ room.getBoolean("login_only") + " " + room.getInt("round") + " " + room.getInt("timeout"));
	}

	@Test
	public void passwordPopupClosedWithoutEnterLeavesTheRoomOpen() throws Exception {
		openLobby(false);
		app.click("btn_create_plus").current(NewRoomActivity.class);
		// Tapping outside the popup closes it without confirming, so the room is created with an
		// empty password.
		app.click("txtPrivate").type("editTextPassward", "pw").click("relativeLayoutOption");
		app.click("imgDone").current(RoomActivity.class);
		assertEquals("", app.server("lobby", "{}").getJSONArray("rooms").getJSONObject(0).getString("password"));
	}

	@Test
	public void rankOpensRankingPageOfSlaveId() throws Exception {
		openLobby(true);
		// app.texts() reports the player-name button as its text followed by the view id in angle
		// brackets.
		app.waitFor(() -> app.texts().contains("cara <btn_playerName>"), 10000);
		app.click("relativeLayoutRank").current(RankActivity.class);
		WebView page = (WebView) app.view("webViewHelp");
		assertEquals(Engine.rank_url + "cara", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void ratePromptAfterFiveVisitsOverTwoDaysOpensStore() throws Exception {
		// The app's rate prompt keeps its counts in the "rate_me_maybe" preferences. Four earlier
		// launches plus a first launch 3 × 86 400 000 ms (three days) ago make this lobby visit
		// the fifth, spread over more than two days.
		RuntimeEnvironment.getApplication().getSharedPreferences("rate_me_maybe", 0).edit()
				.putInt("launches", 4).putLong("since", System.currentTimeMillis() - 3 * 86400000L).commit();
		openLobby(false);
		app.waitFor(() -> app.texts().contains("Rate it <button1>"), 10000);
		app.answer(AlertDialog.BUTTON_POSITIVE);
		// The last intent the app opened must be the store page for the app's package.
		assertEquals("market://details?id=th.co.fenmeren.slave", app.opened().get(app.opened().size() - 1).getDataString());
	}
}
