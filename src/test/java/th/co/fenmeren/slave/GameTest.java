package th.co.fenmeren.slave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;
import th.co.fenmeren.slave.engine.Engine;
import th.co.fenmeren.slave.model.Card;

/** The game at the table, against the stand-in's com seats. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private AppDriver app;

	@After
	public void close() {
		app.close();
		GameServer.waitingMillis = 15000;
		GameServer.disconnectMillis = 90000;
	}

	/** A new room with the stacked deal, the player at seat 0; the game screen once all are ready. */
	private void startGame(boolean timeLimit, boolean withBob) throws Exception {
		app = new AppDriver();
		GameServer.deck = GameSteps.deck(0);
		GameSteps.newRoom(GameSteps.toLobby(app), timeLimit);
		if (withBob) {
			GameSteps.bobJoins(app, true);
		}
		app.click("imgReady").current(PlayActivity.class);
	}

	@Test
	public void aGameIsPlayedToItsRanksAndTheNextOneOpensWithTheExchange() throws Exception {
		startGame(false, false);
		GameSteps.myTurn(app);
		assertEquals(Arrays.asList(1, 2, 3, 4, 17, 18, 19, 20, 45, 46, 47, 48, 52), GameSteps.serials(GameSteps.hand(app)));
		assertFalse("no pass when leading", app.shown("imgButtonPass"));
		GameSteps.move(app, GameSteps.MOVES[0]);
		assertEquals(9, GameSteps.hand(app).size());
		// The coms answered with their fours: the player follows now and may pass.
		GameSteps.myTurn(app);
		assertTrue(app.shown("imgButtonPass"));

		ImageView rank = (ImageView) app.view("imgRank0");
		ImageView[] points = new ImageView[4];
		String[] ids = { "imgSouthPoint", "imgWestPoint", "imgNorthPoint", "imgEastPoint" };
		for (int i = 0; i < 4; i++) {
			points[i] = (ImageView) app.view(ids[i]);
			assertNull(points[i].getDrawable());
		}
		// The player goes out first: King; each seat's points show before the summary.
		GameSteps.playToSummary(app, 1);
		assertTrue(((BitmapDrawable) rank.getDrawable()).getBitmap().sameAs(
				BitmapFactory.decodeResource(rank.getResources(), R.drawable.player_status_king)));
		for (int i = 0; i < 4; i++) {
			assertNotNull(ids[i], points[i].getDrawable());
		}
		// The King's and the Slave's badges have played; their images are still there for the next game.
		app.settle(2000);
		for (int badge : new int[] { R.drawable.youwin_graphic, R.drawable.youlose_graphic }) {
			assertFalse(((BitmapDrawable) rank.getResources().getDrawable(badge)).getBitmap().isRecycled());
		}

		// The next game deals the same hands; the King picks two cards for the Slave.
		app.click("imgContinue").current(PlayActivity.class);
		app.waitFor(() -> app.shown("txtExchange"), 20000);
		assertEquals("Select 2 card(s) to exchange", app.text("txtExchange"));
		app.touch(GameSteps.card(app, 1), 0, 0);
		assertFalse(app.shown("imgButtonOk"));
		app.touch(GameSteps.card(app, 2), 0, 0);
		assertTrue(app.shown("imgButtonOk"));
		// A third card starts the choice again.
		app.touch(GameSteps.card(app, 3), 0, 0);
		assertFalse(app.shown("imgButtonOk"));
		app.touch(GameSteps.card(app, 1), 0, 0);
		app.click("imgButtonOk");
		// The Slave (seat 2) gives back its two best: 40 and 51.
		app.waitFor(() -> GameSteps.serials(GameSteps.hand(app)).equals(
				Arrays.asList(2, 4, 17, 18, 19, 20, 40, 45, 46, 47, 48, 51, 52)), 10000);
	}

	@Test
	public void onlyCardsThatBeatTheTableCanBeThrownHintDimsTheOthersAndPassPlaysOn() throws Exception {
		startGame(false, false);
		GameSteps.move(app, GameSteps.MOVES[0]);
		GameSteps.myTurn(app);
		Card two = GameSteps.card(app, 52);
		assertNotNull("a single 2 can't beat four 6s: dimmed", two.getColorFilter());
		assertNull(GameSteps.card(app, 45).getColorFilter());
		app.touch(two, 0, -300);
		assertTrue(GameSteps.serials(GameSteps.hand(app)).contains(52));
		assertTrue("still the player's turn", app.shown("imgButtonPass"));

		app.click("imgButtonMenu").click("txtHint");
		assertNull(two.getColorFilter());
		assertFalse(AppDriver.stored().getBoolean("hint", true));
		app.click("txtHint");
		assertNotNull(two.getColorFilter());
		app.click("imgResume");

		// After the pass the coms play the round out and the turn comes back to the player.
		GameSteps.move(app, null);
		assertTrue(app.shown("imgPass0"));
		GameSteps.myTurn(app);
		assertEquals(9, GameSteps.hand(app).size());
	}

	@Test
	public void theTimeLimitCountsDownAndATimeoutPlaysForThePlayer() throws Exception {
		startGame(true, false);
		GameSteps.myTurn(app);
		app.waitFor(() -> app.text("txtTime").equals("08"), 5000);
		// The stand-in plays the lowest card for the player.
		app.waitFor(() -> !GameSteps.serials(GameSteps.hand(app)).contains(1), 15000);
		assertEquals(12, GameSteps.hand(app).size());
		assertEquals("", app.text("txtTime"));
	}

	@Test
	public void aTimerStartedAgainRightAfterAStopCountsDownAlone() throws Exception {
		startGame(true, false);
		GameSteps.myTurn(app);
		// As when the next turn starts within a second of the last stop: the stopped countdown ends.
		PlayActivity play = app.current(PlayActivity.class);
		Method stop = PlayActivity.class.getDeclaredMethod("stopTimer"), start = PlayActivity.class.getDeclaredMethod("startTimer");
		stop.setAccessible(true);
		start.setAccessible(true);
		stop.invoke(play);
		start.invoke(play);
		app.settle(4500);
		assertTrue(app.text("txtTime"), Integer.parseInt(app.text("txtTime")) >= 5);
	}

	@Test
	public void quickAndTypedChatShowAndReachTheOthers() throws Exception {
		startGame(false, true);
		GameSteps.myTurn(app);
		assertEquals("Bob", app.text("txtWest"));
		app.server("sendchat", "{\"uid\":\"bob\",\"gid\":" + Engine.getInstance().getGid() + ",\"message\":\"hi Alice\"}");
		app.waitFor(() -> app.shown("txtWestChat") && app.text("txtWestChat").equals("hi Alice"), 10000);

		app.click("imgButtonChat");
		View omg = find(app.view("relativeLayoutChat"), "OMG");
		((ViewGroup) omg.getParent()).getChildAt(0).performClick();
		assertEquals("OMG", app.text("txtSouthChat"));
		assertTrue(app.shown("txtSouthChat"));
		app.click("imgButtonChatType").type("editTextChat", "good luck").click("ImageViewChatSend");
		assertEquals("good luck", app.text("txtSouthChat"));
		app.waitFor(() -> chatsToBob().length() == 3, 5000);
		assertEquals("OMG", chatsToBob().getJSONObject(1).getString("message"));
		assertEquals("good luck", chatsToBob().getJSONObject(2).getString("message"));

		// Bob leaves: a com takes his seat and its name shows.
		app.server("leave_game", "{\"uid\":\"bob\",\"gid\":" + Engine.getInstance().getGid() + "}");
		app.waitFor(() -> app.text("txtWest").equals("Com 2"), 10000);
	}

	private JSONArray chatsToBob() throws Exception {
		JSONArray events = app.server("refresh", "{\"uid\":\"bob\",\"gid\":" + Engine.getInstance().getGid() + ",\"qid\":0}")
				.getJSONObject("queue").getJSONArray("data");
		JSONArray chats = new JSONArray();
		for (int i = 0; i < events.length(); i++) {
			if (events.getJSONObject(i).getString("event").equals("chat")) {
				chats.put(events.getJSONObject(i));
			}
		}
		return chats;
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aSilentPlayerShowsAsWaitingUntilOnlineAndASilentPlayerIsDisconnected() throws Exception {
		startGame(false, true);
		GameSteps.myTurn(app);
		// Bob sends no requests: after the waiting time he shows as waiting, until he polls again.
		GameServer.waitingMillis = 4000;
		app.waitFor(() -> app.shown("txtWestWaiting"), 10000);
		String bobPolls = "{\"uid\":\"bob\",\"gid\":" + Engine.getInstance().getGid() + ",\"qid\":0}";
		app.server("refresh", bobPolls);
		app.waitFor(() -> !app.shown("txtWestWaiting"), 3000);

		// With a disconnect time of 1 ms the player is silent when Bob polls: she is disconnected and leaves.
		GameServer.disconnectMillis = 1;
		app.waitFor(() -> {
			if (app.current() instanceof PlayActivity) {
				app.server("refresh", bobPolls);
			}
			return app.current() instanceof LobbyActivity;
		}, 15000);
	}

	@Test
	public void thePauseMenuSavesItsTogglesAndLeaveAsksFirst() throws Exception {
		startGame(false, false);
		GameSteps.myTurn(app);
		app.click("imgButtonMenu");
		app.click("txtMusic").click("txtSound").click("txtVibration");
		assertFalse(AppDriver.stored().getBoolean("music", true));
		assertFalse(AppDriver.stored().getBoolean("sound", true));
		assertFalse(AppDriver.stored().getBoolean("vibration", true));

		// The alert's No is its first (positive) button, Yes its second.
		app.click("imgLeave");
		assertTrue(app.texts().contains("Do you want to leave the game?"));
		app.answer(AlertDialog.BUTTON_POSITIVE);
		app.settle(500);
		assertTrue(app.current() instanceof PlayActivity);
		app.back().answer(AlertDialog.BUTTON_NEGATIVE);
		app.current(LobbyActivity.class);
		app.waitFor(() -> app.server("lobby", "{}").getJSONArray("rooms").length() == 0, 5000);
	}
}
