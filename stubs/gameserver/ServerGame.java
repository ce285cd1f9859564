// Stand-in for one game on the game's server: deals, turns, plays and passes, com seats, ranks,
// summary and the card exchange, kept as one ordered event list per seat that the client's
// OnlineClient polls with its qid.
package gameserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

class ServerGame {

	private static final int EXCHANGE = 1;
	private static final int PLAY = 2;
	private static final int SUMMARY = 3;
	private static final int OVER = 4;

	final int gid;
	final ServerRoom room;
	private final GameServer server;
	private final ArrayList<ArrayList<JSONObject>> queues = new ArrayList<ArrayList<JSONObject>>();
	/** Every uid that sat in the game, so a seat handed to a com still reads its own list. */
	private final HashMap<String, Integer> seatByUid = new HashMap<String, Integer>();
	private final ArrayList<ArrayList<Integer>> hands = new ArrayList<ArrayList<Integer>>();
	/** Shuffles the deal; the system property gameserver.seed makes the deals repeat from run to run. */
	private final Random random = System.getProperty("gameserver.seed") == null ? new Random() : new Random(Long.getLong("gameserver.seed"));

	private int stage;
	private int games = 0;
	private int turn = -1;
	private int lastThrower = -1;
	private int[] table = null;
	private final boolean[] passed = new boolean[4];
	private final ArrayList<Integer> finishOrder = new ArrayList<Integer>();
	private final int[] ranks = new int[4];
	private final int[] scores = new int[4];
	private final int[] needCards = new int[4];
	private final int[][] chosen = new int[4][];
	private final boolean[] continued = new boolean[4];
	private final long[] lastSeen = new long[4];
	private final boolean[] waiting = new boolean[4];

	ServerGame(GameServer server, int gid, ServerRoom room) {
		this.server = server;
		this.gid = gid;
		this.room = room;
		for (int i = 0; i < 4; i++) {
			queues.add(new ArrayList<JSONObject>());
			hands.add(new ArrayList<Integer>());
			if (room.isPlayer(i)) {
				seatByUid.put(room.seats[i].uid, i);
			}
		}
		startGame();
		runComs();
	}

	int seatOf(String uid) {
		Integer seat = seatByUid.get(uid);
		return seat == null ? -1 : seat;
	}

	/**
	 * The events of the seat's list after qid: {"queue":{"qid":qid + count,"data":[...]}}. The
	 * client shows them 500 ms apart before it polls again, so that time counts as polling.
	 */
	JSONObject queueFrom(int seat, String uid, int qid) {
		ArrayList<JSONObject> queue = queues.get(seat);
		qid = Math.max(0, Math.min(qid, queue.size()));
		JSONArray data = new JSONArray();
		for (int i = qid; i < queue.size(); i++) {
			data.put(queue.get(i));
		}
		if (holds(seat, uid)) {
			lastSeen[seat] = Math.max(lastSeen[seat], System.currentTimeMillis() + 500L * data.length());
		}
		return GameServer.json("queue", GameServer.json("qid", queue.size(), "data", data));
	}

	// ---- requests (seat is the requester's seat; they act only while the uid still holds it) ----

	void touch(int seat, String uid) {
		if (!holds(seat, uid)) {
			return;
		}
		lastSeen[seat] = Math.max(lastSeen[seat], System.currentTimeMillis());
		if (waiting[seat]) {
			waiting[seat] = false;
			broadcast(event("online", "index", seat));
		}
	}

	void playcard(int seat, String uid, int[] cards) {
		if (!holds(seat, uid) || stage != PLAY || turn != seat) {
			return;
		}
		Arrays.sort(cards);
		if (cards.length == 0) {
			if (table != null) {
				apply(seat, cards);
			}
		} else {
			for (int[] play : legalPlays(seat)) {
				if (Arrays.equals(play, cards)) {
					apply(seat, cards);
					break;
				}
			}
		}
		runComs();
	}

	void exchange(int seat, String uid, int[] cards) {
		if (!holds(seat, uid) || stage != EXCHANGE || needCards[seat] != cards.length || chosen[seat] != null) {
			return;
		}
		ArrayList<Integer> hand = hands.get(seat);
		Arrays.sort(cards);
		for (int i = 0; i < cards.length; i++) {
			if (!hand.contains(cards[i]) || (i > 0 && cards[i] == cards[i - 1])) {
				return;
			}
		}
		choose(seat, cards);
		runComs();
	}

	/** The seat's time ran out: it makes the com's move (or gives its lowest cards). */
	void timeout(int seat, String uid) {
		if (!holds(seat, uid)) {
			return;
		}
		if (stage == EXCHANGE && needCards[seat] > 0 && chosen[seat] == null) {
			choose(seat, lowest(seat, needCards[seat]));
		} else if (stage == PLAY && turn == seat) {
			apply(seat, comPlay(seat));
		}
		runComs();
	}

	void continued(int seat, String uid) {
		if (!holds(seat, uid) || stage != SUMMARY || continued[seat]) {
			return;
		}
		continued[seat] = true;
		lastSeen[seat] = System.currentTimeMillis();
		startGameIfAllContinued();
		runComs();
	}

	void chat(int seat, String uid, String message) {
		if (holds(seat, uid)) {
			broadcast(event("chat", "index", seat, "name", room.seats[seat].name, "message", message));
		}
	}

	void leave(int seat, String uid) {
		if (holds(seat, uid)) {
			handToCom(seat, false);
		}
	}

	/** The player left (or stopped polling): a com takes the seat. */
	void handToCom(int seat, boolean disconnected) {
		if (disconnected) {
			broadcast(event("disconnect", "index", seat));
		}
		room.setCom(seat);
		room.updateHost();
		waiting[seat] = false;
		broadcast(event("updatename", "index", seat, "name", room.seats[seat].name));
		if (stage == EXCHANGE && needCards[seat] > 0 && chosen[seat] == null) {
			choose(seat, lowest(seat, needCards[seat]));
		} else if (stage == SUMMARY && !continued[seat]) {
			continued[seat] = true;
			startGameIfAllContinued();
		}
		runComs();
	}

	/** waiting after GameServer.waitingMillis without a request from a player, disconnect after disconnectMillis. */
	void checkSeats(long now) {
		for (int i = 0; i < 4; i++) {
			if (stage != EXCHANGE && stage != PLAY) {
				return;
			}
			if (room.isPlayer(i)) {
				long idle = now - lastSeen[i];
				if (idle >= GameServer.disconnectMillis) {
					handToCom(i, true);
				} else if (idle >= GameServer.waitingMillis && !waiting[i]) {
					waiting[i] = true;
					broadcast(event("waiting", "index", i));
				}
			}
		}
	}

	// ---- the game ----

	private boolean holds(int seat, String uid) {
		return room.isPlayer(seat) && room.seats[seat].uid.equals(uid);
	}

	private void startGameIfAllContinued() {
		for (int i = 0; i < 4; i++) {
			if (!continued[i]) {
				return;
			}
		}
		if (room.players() > 0) {
			startGame();
		}
	}

	private void startGame() {
		games++;
		ArrayList<Integer> deck = new ArrayList<Integer>();
		for (int card = 1; card <= 52; card++) {
			deck.add(GameServer.deck == null ? card : GameServer.deck[card - 1]);
		}
		if (GameServer.deck == null) {
			Collections.shuffle(deck, random);
		}
		long now = System.currentTimeMillis();
		for (int i = 0; i < 4; i++) {
			ArrayList<Integer> hand = hands.get(i);
			hand.clear();
			hand.addAll(deck.subList(13 * i, 13 * i + 13));
			Collections.sort(hand);
			send(i, event("updatecards", "cards", join(hand)));
			lastSeen[i] = now;
			waiting[i] = false;
		}
		Arrays.fill(passed, false);
		finishOrder.clear();
		table = null;
		lastThrower = -1;
		turn = -1;
		if (games == 1) {
			beginPlay();
		} else {
			stage = EXCHANGE;
			Arrays.fill(needCards, 0);
			Arrays.fill(chosen, null);
			needCards[seatWithRank(2)] = 2;
			needCards[seatWithRank(1)] = 1;
			for (int i = 0; i < 4; i++) {
				if (needCards[i] > 0) {
					if (room.isPlayer(i)) {
						send(i, event("needexchange", "needcards", needCards[i]));
					} else {
						chosen[i] = lowest(i, needCards[i]);
					}
				}
			}
			finishExchange();
		}
	}

	private void choose(int seat, int[] cards) {
		chosen[seat] = cards;
		send(seat, event("sendcard", "index", seat, "cards", join(cards)));
		finishExchange();
	}

	/** Once King and Queen have chosen: King gives 2 to Slave for Slave's best 2, Queen 1 to People for People's best. */
	private void finishExchange() {
		for (int i = 0; i < 4; i++) {
			if (needCards[i] > 0 && chosen[i] == null) {
				return;
			}
		}
		int king = seatWithRank(2);
		int queen = seatWithRank(1);
		int people = seatWithRank(0);
		int slave = seatWithRank(-1);
		int[] fromSlave = highest(slave, 2);
		int[] fromPeople = highest(people, 1);
		move(king, slave, chosen[king]);
		move(slave, king, fromSlave);
		move(queen, people, chosen[queen]);
		move(people, queen, fromPeople);
		Arrays.fill(needCards, 0);
		String exchanging = king + "," + slave + ":2|" + queen + "," + people + ":1";
		for (int i = 0; i < 4; i++) {
			send(i, event("exchanged", "yourcards", join(hands.get(i)), "exchanging", exchanging));
		}
		beginPlay();
	}

	private void beginPlay() {
		stage = PLAY;
		for (int i = 0; i < 4; i++) {
			if (hands.get(i).contains(1)) {
				startTurn(i, true);
				return;
			}
		}
	}

	private void startTurn(int seat, boolean newRound) {
		turn = seat;
		if (newRound) {
			table = null;
			lastThrower = -1;
			Arrays.fill(passed, false);
		}
		broadcast(event("spotto", "index", seat, "newround", newRound ? 1 : 0, "reverse", 0));
		if (room.isPlayer(seat)) {
			StringBuilder patterns = new StringBuilder();
			for (int[] play : legalPlays(seat)) {
				if (patterns.length() > 0) {
					patterns.append('|');
				}
				patterns.append(join(play));
			}
			send(seat, event("activate", "patterns", patterns.toString()));
		}
	}

	private void runComs() {
		while (stage == PLAY && room.players() > 0 && !room.isPlayer(turn)) {
			apply(turn, comPlay(turn));
		}
	}

	/** The first legal play (lowest single when leading), or a pass. */
	private int[] comPlay(int seat) {
		ArrayList<int[]> plays = legalPlays(seat);
		return plays.isEmpty() ? new int[0] : plays.get(0);
	}

	private void apply(int seat, int[] cards) {
		if (cards.length == 0) {
			passed[seat] = true;
			broadcast(event("passed", "index", seat));
		} else {
			ArrayList<Integer> hand = hands.get(seat);
			for (int card : cards) {
				hand.remove(Integer.valueOf(card));
			}
			table = cards;
			lastThrower = seat;
			broadcast(event("throw", "index", seat, "cards", join(cards)));
			if (hand.isEmpty()) {
				finishOrder.add(seat);
				broadcast(event("finished", "index", seat, "rank", rankAt(finishOrder.size() - 1), "defeated", 0));
				if (finishOrder.size() == 3) {
					for (int i = 0; i < 4; i++) {
						if (!finishOrder.contains(i)) {
							finishOrder.add(i);
							broadcast(event("finished", "index", i, "rank", rankAt(3), "defeated", 0));
						}
					}
					endGame();
					return;
				}
			}
		}
		nextTurn(seat);
	}

	/** Next seat with cards that hasn't passed; back at the last thrower, a new round starts. */
	private void nextTurn(int from) {
		for (int k = 1; k <= 4; k++) {
			int seat = (from + k) % 4;
			if (seat == lastThrower) {
				int leader = seat;
				while (hands.get(leader).isEmpty()) {
					leader = (leader + 1) % 4;
				}
				startTurn(leader, true);
				return;
			}
			if (!hands.get(seat).isEmpty() && !passed[seat]) {
				startTurn(seat, false);
				return;
			}
		}
	}

	private void endGame() {
		stage = SUMMARY;
		turn = -1;
		int[] points = new int[4];
		for (int i = 0; i < 4; i++) {
			ranks[i] = rankAt(finishOrder.indexOf(i));
			points[i] = pointsFor(ranks[i]);
			scores[i] += points[i];
			continued[i] = !room.isPlayer(i);
			if (room.isPlayer(i) && !room.seats[i].slaveAccount.equals("")) {
				server.addPoints(room.seats[i].slaveAccount, points[i]);
			}
		}
		boolean end = room.round > 0 && games >= room.round;
		broadcast(event("summary", "score", join(scores), "rank", join(ranks), "filled_point", join(points),
				"endgame", end ? 1 : 0));
		if (end) {
			stage = OVER;
		}
	}

	/** One to four cards of one rank; when following, as many as on the table and a higher top card. */
	private ArrayList<int[]> legalPlays(int seat) {
		ArrayList<int[]> plays = new ArrayList<int[]>();
		ArrayList<Integer> hand = hands.get(seat);
		for (int size = 1; size <= 4; size++) {
			if (table != null && table.length != size) {
				continue;
			}
			for (int rank = 0; rank < 13; rank++) {
				ArrayList<Integer> same = new ArrayList<Integer>();
				for (int card : hand) {
					if ((card - 1) / 4 == rank) {
						same.add(card);
					}
				}
				combinations(same, 0, new int[size], 0, plays);
			}
		}
		return plays;
	}

	private void combinations(ArrayList<Integer> cards, int start, int[] play, int filled, ArrayList<int[]> plays) {
		if (filled == play.length) {
			if (table == null || play[play.length - 1] > table[table.length - 1]) {
				plays.add(play.clone());
			}
			return;
		}
		for (int i = start; i < cards.size(); i++) {
			play[filled] = cards.get(i);
			combinations(cards, i + 1, play, filled + 1, plays);
		}
	}

	private int[] lowest(int seat, int count) {
		ArrayList<Integer> hand = hands.get(seat);
		int[] cards = new int[count];
		for (int i = 0; i < count; i++) {
			cards[i] = hand.get(i);
		}
		return cards;
	}

	private int[] highest(int seat, int count) {
		ArrayList<Integer> hand = hands.get(seat);
		int[] cards = new int[count];
		for (int i = 0; i < count; i++) {
			cards[i] = hand.get(hand.size() - count + i);
		}
		return cards;
	}

	private void move(int from, int to, int[] cards) {
		for (int card : cards) {
			hands.get(from).remove(Integer.valueOf(card));
			hands.get(to).add(card);
		}
		Collections.sort(hands.get(to));
	}

	private int seatWithRank(int rank) {
		for (int i = 0; i < 4; i++) {
			if (ranks[i] == rank) {
				return i;
			}
		}
		return -1;
	}

	/** First out King (2), then Queen (1), People (0), last Slave (-1). */
	private static int rankAt(int place) {
		return new int[] { 2, 1, 0, -1 }[place];
	}

	/** The points the client shows for each rank at the end of a game: the Slave loses one. */
	private static int pointsFor(int rank) {
		return rank == 2 ? 5 : rank == 1 ? 4 : rank == 0 ? 3 : -1;
	}

	private void send(int seat, JSONObject event) {
		queues.get(seat).add(event);
	}

	private void broadcast(JSONObject event) {
		for (int i = 0; i < 4; i++) {
			send(i, event);
		}
	}

	private static JSONObject event(String name, Object... keyValues) {
		JSONObject event = GameServer.json(keyValues);
		GameServer.put(event, "event", name);
		return event;
	}

	private static String join(int[] cards) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < cards.length; i++) {
			text.append(i == 0 ? "" : ",").append(cards[i]);
		}
		return text.toString();
	}

	private static String join(ArrayList<Integer> cards) {
		int[] array = new int[cards.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = cards.get(i);
		}
		return join(array);
	}
}
