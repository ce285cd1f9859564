/*
 * Checks the waiting room by driving the app through AppDriver while a second player, Bob, acts
 * only through direct calls to the game server. It covers the room's name, rounds and seats after
 * creation, and that the game starts only once both players are ready. It also covers chat in both
 * directions, and leaving by back or by the server dropping the player. Each test stores its own
 * AppDriver in the field app, which the @After method closes.
 */
package th.co.fenmeren.slave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import th.co.fenmeren.slave.engine.Engine;

/** The room a player waits in before a game. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {
	private AppDriver app;

	@After
	public void close() {
		app.close();
	}

	/**
	 * Reads a TextView's text by its id name; a view of another type throws ClassCastException.
	 */
	private String text(String idName) {
		return ((TextView) app.view(idName)).getText().toString();
	}

	@Test
	public void roomShowsPlayersAndSettingsAndStartsOnceAllAreReady() throws Exception {
		app = GameSteps.toLobby(new AppDriver());
		app.click("btn_create_plus").current(NewRoomActivity.class);
		// Opening the round chooser and picking txtRound5 sets five rounds; the time limit is not
		// touched here and is expected as 10 below.
		app.type("editTextRoomName", "Den").click("txtRound").click("txtRound5");
		app.click("imgDone").current(RoomActivity.class);
		assertEquals("Den", text("txtRoomName"));
		assertEquals("5", text("txtRound"));
		assertEquals("10", text("txtTimeLimit"));
		assertEquals("Alice", text("txtPlayer1"));
		// Seat 2 shows "Com" until Bob takes it, after which it shows "Waiting".
		assertEquals("Waiting", text("TxtStatus1"));
		assertEquals("Com", text("TxtStatus2"));

		GameSteps.bobJoins(app, false);
		app.waitFor(() -> text("txtPlayer2").equals("Bob") && text("TxtStatus2").equals("Waiting"), 5000);
		app.click("imgReady");
		app.waitFor(() -> text("TxtStatus1").equals("Ready"), 5000);
		// Waits long enough that an early start would already have happened; with only Alice ready
		// the room must still be on screen.
		app.settle(1500);
		assertTrue("Bob is not ready yet", app.current() instanceof RoomActivity);
		// Bob's ready goes straight to the server under his uid; only then may the app move to
		// PlayActivity.
		app.server("lobby/ready", "{\"uid\":\"bob\"}");
		app.current(PlayActivity.class);
	}

	@Test
	public void typedChatReachesTheServerAndTheOthersChatShows() throws Exception {
		app = GameSteps.toLobby(new AppDriver());
		GameSteps.newRoom(app, true);
		GameSteps.bobJoins(app, false);
		ViewGroup lines = (ViewGroup) app.view("lineareLayoutChat");
		// A blank line is not sent.
		app.type("editTextChat", "   ").click("ImageViewChatSend");
		assertEquals(0, lines.getChildCount());

		app.type("editTextChat", "hello all").click("ImageViewChatSend");
		// Alice's own line appears at once, as name, " : " and message, without waiting for the
		// server.
		assertEquals("Alice : hello all", ((TextView) lines.getChildAt(0)).getText().toString());
		// Bob's refresh returns the room's whole chat log, so one entry means Alice's message
		// reached the server.
		app.waitFor(() -> bobsChat().length() == 1, 5000);
		assertEquals("hello all", bobsChat().getJSONObject(0).getString("message"));

		// The room id comes from the Engine singleton, which holds the room the app is in.
		app.server("lobby/sendchat", "{\"uid\":\"bob\",\"room_id\":" + Engine.getInstance().getRoomData().id + ",\"message\":\"hi Alice\"}");
		app.waitFor(() -> lines.getChildCount() == 2, 5000);
		assertEquals("Bob : hi Alice", ((TextView) lines.getChildAt(1)).getText().toString());
	}

	/**
	 * Asks the server for the room as Bob sees it; the reply's chatlog array holds every message
	 * sent so far, and a reply without it throws.
	 */
	private JSONArray bobsChat() throws Exception {
		JSONObject reply = app.server("lobby/refresh_room", "{\"uid\":\"bob\",\"room_id\":" + Engine.getInstance().getRoomData().id + "}");
		return reply.getJSONArray("chatlog");
	}

	@Test
	public void backLeavesTheRoomAndSoDoesError504() throws Exception {
		app = GameSteps.toLobby(new AppDriver());
		GameSteps.newRoom(app, true);
		app.click("imgBack").current(LobbyActivity.class);
		// With Alice gone the room has no player left, so the server's room list drops to zero.
		app.waitFor(() -> app.server("lobby", "{}").getJSONArray("rooms").length() == 0, 5000);

		// The server drops the player from a room Bob keeps: its next refresh answers 504.
		app.click("btn_create_plus").current(NewRoomActivity.class);
		app.click("imgDone").current(RoomActivity.class);
		GameSteps.bobJoins(app, false);
		app.server("lobby/leave", "{\"uid\":\"" + Engine.getInstance().getUid() + "\"}");
		app.current(LobbyActivity.class);
		// The room survives with Bob still in it, so the server still lists exactly one room.
		assertEquals(1, app.server("lobby", "{}").getJSONArray("rooms").length());
	}
}
