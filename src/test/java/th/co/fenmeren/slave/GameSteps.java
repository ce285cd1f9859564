package th.co.fenmeren.slave;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import th.co.fenmeren.slave.engine.Engine;
import th.co.fenmeren.slave.model.Card;

/**
 * Steps the room, game and summary tests share: the way to the lobby, a stacked deal that makes a
 * short game, the player's moves at the table, and a second player ("bob") who joins through
 * the game-server stand-in.
 */
final class GameSteps {

	/**
	 * The deal of a short game (for GameServer.deck): the player at playerSeat holds the fours of
	 * 3, 7 and A (serials 1-4, 17-20, 45-48) and the best 2 (52); each seat after it three
	 * fours and one 2. Played as MOVES, the coms answer every four with a higher four, the player
	 * goes out first (King) and the game ends after 23 moves.
	 */
	static int[] deck(int playerSeat) {
		int[][] fours = { { 0, 11, 4 }, { 1, 5, 8 }, { 2, 6, 9 }, { 3, 7, 10 } };
		int[] twos = { 52, 50, 51, 49 };
		int[] deck = new int[52];
		for (int k = 0; k < 4; k++) {
			int seat = (playerSeat + k) % 4;
			for (int i = 0; i < 12; i++) {
				deck[13 * seat + i] = 4 * fours[k][i / 4] + i % 4 + 1;
			}
			deck[13 * seat + 12] = twos[k];
		}
		return deck;
	}

	static final int[][] MOVES = { { 1, 2, 3, 4 }, { 45, 46, 47, 48 }, { 52 }, { 17, 18, 19, 20 } };

	/** Launches the app and goes as a new player named Alice to the lobby, skipping the sign-in. */
	static AppDriver toLobby(AppDriver app) {
		app.launch().type("editTextName", "Alice").click("imgDone");
		app.click("btn_quick_play").current(RegisterActivity.class);
		app.click("imgLater").current(LobbyActivity.class);
		return app;
	}

	/** From the lobby, opens a new room (unlimited rounds) with the default 10 s or no time limit. */
	static void newRoom(AppDriver app, boolean timeLimit) {
		app.click("btn_create_plus").current(NewRoomActivity.class);
		if (!timeLimit) {
			app.click("txtTimeLimit").click("txtTimeLimitUnlimit");
		}
		app.click("imgDone").current(RoomActivity.class);
	}

	/** The player's hand as the game screen holds it. */
	@SuppressWarnings("unchecked")
	static List<Card> hand(AppDriver app) throws Exception {
		Field f = PlayActivity.class.getDeclaredField("cards");
		f.setAccessible(true);
		return new ArrayList<Card>((List<Card>) f.get(app.current(PlayActivity.class)));
	}

	static List<Integer> serials(List<Card> cards) {
		List<Integer> out = new ArrayList<Integer>();
		for (Card c : cards) {
			out.add(c.cardSerial);
		}
		return out;
	}

	static Card card(AppDriver app, int serial) throws Exception {
		for (Card c : hand(app)) {
			if (c.cardSerial == serial) {
				return c;
			}
		}
		throw new AssertionError("no card " + serial + " in the hand " + serials(hand(app)));
	}

	/** Waits until the server gives the player the turn: the hand takes touches. */
	static void myTurn(AppDriver app) {
		app.waitFor(() -> !hand(app).isEmpty() && hand(app).get(0).isEnabled(), 30000);
	}

	/** On the player's turn, selects the cards and drags the last one to the table; null passes. */
	static void move(AppDriver app, int[] serials) throws Exception {
		myTurn(app);
		if (serials == null) {
			app.click("imgButtonPass");
			return;
		}
		for (int i = 0; i < serials.length - 1; i++) {
			app.touch(card(app, serials[i]), 0, 0);
		}
		app.touch(card(app, serials[serials.length - 1]), 0, -300);
	}

	/** Plays the player's MOVES from the given one on; the coms finish the game and the summary opens. */
	static void playToSummary(AppDriver app, int from) throws Exception {
		for (int i = from; i < MOVES.length; i++) {
			move(app, MOVES[i]);
		}
		app.waitFor(() -> app.current() instanceof SummaryActivity, 30000);
	}

	/** Bob joins the room the player is in (the next free seat) and, if asked, is ready. */
	static void bobJoins(AppDriver app, boolean ready) throws Exception {
		app.server("lobby/join", "{\"uid\":\"bob\",\"name\":\"Bob\",\"room_id\":" + Engine.getInstance().getRoomData().id + "}");
		if (ready) {
			app.server("lobby/ready", "{\"uid\":\"bob\"}");
		}
	}
}
