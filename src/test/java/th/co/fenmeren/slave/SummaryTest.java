package th.co.fenmeren.slave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;
import th.co.fenmeren.slave.engine.Engine;

/** The summary after a game (continue to the next game: GameTest). */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {
	private AppDriver app;

	@After
	public void close() {
		app.close();
		System.clearProperty("facebook.id");
		System.clearProperty("facebook.name");
	}

	@Test
	public void theLastGamesSummaryShowsRanksPointsAndWinnerAndSharesTheScore() throws Exception {
		System.setProperty("facebook.id", "1001");
		System.setProperty("facebook.name", "Alice A");
		app = new AppDriver();
		// Alice signs in with Facebook and takes the slave ID alice01, so her points are shown.
		app.launch().type("editTextName", "Alice").click("imgDone");
		app.click("btn_quick_play").current(RegisterActivity.class);
		app.click("imgOk").waitFor(() -> app.shown("editTextSlaveAccount"), 10000);
		app.type("editTextSlaveAccount", "alice01").waitFor(() -> app.shown("imgDone"), 10000);
		app.click("imgDone").current(LobbyActivity.class);

		// Bob opens a one-game room; Alice joins it from the lobby (seat 1) and Bob leaves.
		app.server("lobby/create_room", "{\"uid\":\"bob\",\"name\":\"Bob\",\"room_name\":\"Final\",\"timeout\":0,\"round\":1}");
		GameServer.deck = GameSteps.deck(1);
		app.click("btn_refresh").waitFor(() -> app.texts().contains("Final"), 5000);
		app.clickItem("listViewRoom", 0).current(RoomActivity.class);
		app.server("lobby/leave", "{\"uid\":\"bob\"}");
		app.click("imgReady").current(PlayActivity.class);
		GameSteps.playToSummary(app, 0);

		// The last game: the winner's page comes first, there is no next game.
		assertTrue(app.shown("txtWinnerName"));
		assertEquals("Alice", app.text("txtWinnerName"));
		assertFalse(app.shown("imgContinue"));
		app.click("imgRight");
		assertTrue(app.shown("txtPlayerKing"));
		assertEquals(Arrays.asList("Alice", "+5", "Com 1", "Com 3", "Com 4"), Arrays.asList(app.text("txtPlayerKing"),
				app.text("txtPlayerKingPoint"), app.text("txtPlayerQueen"), app.text("txtPlayerPeople"), app.text("txtPlayerSlave")));
		// The Slave's total is below zero; he is still listed last.
		app.click("imgRight");
		assertEquals(Arrays.asList("5 : ", "Alice", "-1 : ", "Com 4"), Arrays.asList(app.text("txtPlayer1"), app.text("txtPlayerName1"),
				app.text("txtPlayer4"), app.text("txtPlayerName4")));
		assertTrue(app.shown("txtPlayerName1"));
		app.click("imgRight");
		assertTrue(app.shown("txtWinnerName"));
		app.click("imgLeft");
		assertTrue(app.shown("txtPlayerName1"));

		// Share: a snapshot goes to the upload address, then the post to Facebook.
		app.click("btn_facebook").waitFor(() -> app.texts().contains("Your score was posted"), 20000);
		HttpURLConnection photo = (HttpURLConnection) new URL(Engine.upload_url.replace("upload", "uploads/1.png")).openConnection();
		assertEquals(200, photo.getResponseCode());
		app.answer(AlertDialog.BUTTON_POSITIVE);

		// Quit leaves the game: the room, with no player left, is gone.
		app.click("imgQuit").current(LobbyActivity.class);
		app.waitFor(() -> app.server("lobby", "{}").getJSONArray("rooms").length() == 0, 5000);
	}
}
