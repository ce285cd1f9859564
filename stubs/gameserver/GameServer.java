// Stand-in for the game's server (not rebuilt): members, lobby and rooms, the game queue, the
// ranking page and the score upload, served on this machine only, with the request and reply
// fields the client's Engine and OnlineClient build and read. All state is in memory.
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class GameServer {

	/** A player seat with no game request for this long is shown as waiting to the others. */
	public static long waitingMillis = 15000;
	/** A player seat with no game request for this long is disconnected and handed to a com. */
	public static long disconnectMillis = 90000;
	/** The version the lobby reports (the client requires <= 1.3); a test may report a newer one. */
	public static String version = "1.3";
	/** keep_online requests served so far, by any server run (a test reads it). */
	public static volatile int keepOnlineCalls = 0;
	/**
	 * For tests: when set (the 52 serials in some order), every game deals this order instead of a
	 * shuffle, seat i getting deck[13i] to deck[13i + 12]. start() clears it.
	 */
	public static int[] deck = null;

	private static GameServer running = null;

	private final HttpServer http;
	private final ExecutorService executor;
	private final String baseUrl;

	private final HashMap<String, String> accountByFacebook = new HashMap<String, String>();
	/** Registered slave IDs and their ranking points. */
	private final LinkedHashMap<String, Integer> accounts = new LinkedHashMap<String, Integer>();
	private final TreeMap<Integer, ServerRoom> rooms = new TreeMap<Integer, ServerRoom>();
	private final HashMap<Integer, ServerGame> games = new HashMap<Integer, ServerGame>();
	private final ArrayList<byte[]> uploads = new ArrayList<byte[]>();
	private int nextRoomId = 1;
	private int nextGid = 1;

	/** Starts a fresh server (stopping the one before) on a free local port; returns "http://127.0.0.1:PORT/". */
	public static String start() {
		return start(0);
	}

	public static synchronized String start(int port) {
		stop();
		deck = null;
		try {
			running = new GameServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return running.baseUrl;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.executor.shutdownNow();
			running = null;
		}
	}

	/** The ranking page address; the client appends the slave ID. */
	public static synchronized String rankUrl() {
		return running.baseUrl + "ranking/";
	}

	/** The score upload address (multipart "photo"). */
	public static synchronized String uploadUrl() {
		return running.baseUrl + "upload";
	}

	/** Runs the server on its own: optional port argument, prints the base URL. */
	public static void main(String[] args) {
		String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(url);
		System.out.println("rank_url " + rankUrl());
		System.out.println("upload_url " + uploadUrl());
	}

	private GameServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "game-server");
				thread.setDaemon(true);
				return thread;
			}
		});
		http.setExecutor(executor);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		http.start();
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
			byte[] body = readAll(exchange.getRequestBody());
			if (path.startsWith("ranking/") || path.equals("ranking")) {
				String id = path.length() > "ranking/".length() ? path.substring("ranking/".length()) : "";
				String page;
				synchronized (this) {
					page = rankingPage(id);
				}
				send(exchange, 200, "text/html; charset=utf-8", page.getBytes("UTF-8"));
			} else if (path.startsWith("uploads/")) {
				byte[] image = null;
				synchronized (this) {
					String number = path.substring("uploads/".length()).replace(".png", "");
					if (number.matches("[0-9]+") && Integer.parseInt(number) >= 1 && Integer.parseInt(number) <= uploads.size()) {
						image = uploads.get(Integer.parseInt(number) - 1);
					}
				}
				if (image == null) {
					send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
				} else {
					send(exchange, 200, "image/png", image);
				}
			} else if (path.equals("upload")) {
				String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
				byte[] photo = multipartPart(body, contentType == null ? "" : contentType, "photo");
				JSONObject reply;
				if (photo == null) {
					reply = json("Status", 400, "Error", "No photo was sent.");
				} else {
					synchronized (this) {
						uploads.add(photo);
						reply = json("Status", 200, "Url", baseUrl + "uploads/" + uploads.size() + ".png");
					}
				}
				sendJSON(exchange, reply);
			} else {
				String text = new String(body, "UTF-8").trim();
				JSONObject request = text.equals("") ? new JSONObject() : new JSONObject(text);
				JSONObject reply;
				synchronized (this) {
					reply = route(path, request);
					long now = System.currentTimeMillis();
					for (ServerGame game : new ArrayList<ServerGame>(games.values())) {
						game.checkSeats(now);
					}
					removeEmptyRooms();
				}
				if (reply == null) {
					send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
				} else {
					sendJSON(exchange, reply);
				}
			}
		} catch (JSONException e) {
			send(exchange, 400, "text/plain", ("bad request: " + e.getMessage()).getBytes("UTF-8"));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", ("error: " + e).getBytes("UTF-8"));
		} finally {
			exchange.close();
		}
	}

	private JSONObject route(String path, JSONObject request) {
		String uid = request.optString("uid");
		if (path.equals("member/login")) {
			return memberLogin(request);
		} else if (path.equals("member/available")) {
			String account = request.optString("slave_account").trim();
			return json("available", !account.equals("") && !accounts.containsKey(account), "slave_account", account);
		} else if (path.equals("member/register")) {
			return memberRegister(request);
		} else if (path.equals("lobby")) {
			JSONArray list = new JSONArray();
			for (ServerRoom room : rooms.values()) {
				list.put(room.toJSON(null));
			}
			return json("version", version, "rooms", list);
		} else if (path.equals("lobby/create_room")) {
			leaveRooms(uid);
			ServerRoom room = new ServerRoom(nextRoomId++, request.optString("room_name"), request.optString("password"),
					request.optInt("timeout"), request.optInt("round"), request.optBoolean("login_only"), uid,
					request.optString("name"), request.optString("slave_account"));
			rooms.put(room.id, room);
			return json("room", room.toJSON(uid));
		} else if (path.equals("lobby/join")) {
			return lobbyJoin(request, uid);
		} else if (path.equals("lobby/refresh_room")) {
			ServerRoom room = rooms.get(request.optInt("room_id"));
			if (room == null || room.seatOf(uid) < 0) {
				return roomGone();
			}
			JSONArray chatlog = request.optJSONArray("chatlog");
			for (int i = 0; chatlog != null && i < chatlog.length(); i++) {
				room.addChat(room.seats[room.seatOf(uid)].name, chatlog.optString(i));
			}
			return roomReply(room, uid);
		} else if (path.equals("lobby/ready")) {
			return lobbyReady(uid);
		} else if (path.equals("lobby/leave")) {
			leaveRooms(uid);
			return json("leave", true);
		} else if (path.equals("lobby/sendchat")) {
			ServerRoom room = rooms.get(request.optInt("room_id"));
			boolean seated = room != null && room.seatOf(uid) >= 0;
			if (seated) {
				room.addChat(room.seats[room.seatOf(uid)].name, request.optString("message"));
			}
			return json("sendchat", seated);
		} else if (path.equals("keep_online")) {
			keepOnlineCalls++;
			return json("keep_online", true);
		} else if (Arrays.asList("refresh", "playcard", "exchange", "timeout_play", "continued", "leave_game", "sendchat").contains(path)) {
			return gameRequest(path, request, uid);
		}
		return null;
	}

	// ---- members ----

	private JSONObject memberLogin(JSONObject request) {
		String facebookId = request.optString("fb_uid");
		String account = facebookId.equals("") ? null : accountByFacebook.get(facebookId);
		if (account == null) {
			return json("logined", false, "slave_account", "", "error_msg", "No slave ID is registered for this Facebook account.");
		}
		return json("logined", true, "slave_account", account, "error_msg", "");
	}

	private JSONObject memberRegister(JSONObject request) {
		String account = request.optString("slave_account").trim();
		if (account.equals("")) {
			return json("registered", false, "slave_account", "", "error_msg", "Please enter a slave ID.");
		}
		if (accounts.containsKey(account)) {
			return json("registered", false, "slave_account", "", "error_msg", "This slave ID is already taken.");
		}
		accounts.put(account, 0);
		String facebookId = request.optString("fb_uid");
		if (!facebookId.equals("")) {
			accountByFacebook.put(facebookId, account);
		}
		return json("registered", true, "slave_account", account, "error_msg", "");
	}

	void addPoints(String account, int points) {
		Integer old = accounts.get(account);
		accounts.put(account, (old == null ? 0 : old) + points);
	}

	private String rankingPage(String id) {
		ArrayList<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(accounts.entrySet());
		Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
			public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
				return b.getValue() - a.getValue();
			}
		});
		StringBuilder page = new StringBuilder();
		page.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Ranking</title></head><body>");
		page.append("<h1>Ranking</h1><table><tr><th>#</th><th>Slave ID</th><th>Points</th></tr>");
		for (int i = 0; i < list.size(); i++) {
			String account = escape(list.get(i).getKey());
			if (list.get(i).getKey().equals(id)) {
				account = "<b>" + account + "</b>";
			}
			page.append("<tr><td>").append(i + 1).append("</td><td>").append(account).append("</td><td>")
					.append(list.get(i).getValue()).append("</td></tr>");
		}
		page.append("</table></body></html>");
		return page.toString();
	}

	// ---- lobby and rooms ----

	private JSONObject lobbyJoin(JSONObject request, String uid) {
		ServerRoom room = rooms.get(request.optInt("room_id"));
		if (room == null) {
			return json("room", JSONObject.NULL, "error", 404, "error_msg", "This room is no longer open.");
		}
		if (room.seatOf(uid) >= 0) {
			return json("room", room.toJSON(uid));
		}
		if (!room.status.equals("waiting")) {
			return json("room", JSONObject.NULL, "error", 403, "error_msg", "This room is already playing.");
		}
		int seat = room.firstCom();
		if (seat < 0) {
			return json("room", JSONObject.NULL, "error", 403, "error_msg", "This room is full.");
		}
		leaveRooms(uid);
		room.setPlayer(seat, uid, request.optString("name"), request.optString("slave_account"));
		return json("room", room.toJSON(uid));
	}

	private JSONObject lobbyReady(String uid) {
		for (ServerRoom room : rooms.values()) {
			int seat = room.seatOf(uid);
			if (seat >= 0) {
				room.seats[seat].ready = 1;
				if (room.status.equals("waiting") && room.allReady()) {
					room.status = "playing";
					room.gid = nextGid++;
					games.put(room.gid, new ServerGame(this, room.gid, room));
				}
				return roomReply(room, uid);
			}
		}
		return roomGone();
	}

	private JSONObject roomReply(ServerRoom room, String uid) {
		boolean playing = room.status.equals("playing");
		return json("room", room.toJSON(uid), "chatlog", room.chatlogJSON(), "all_ready", playing,
				"gid", playing ? (Object) room.gid : JSONObject.NULL);
	}

	private static JSONObject roomGone() {
		return json("room", JSONObject.NULL, "error", 504, "error_msg", "This room is closed.");
	}

	/** The uid leaves every room it sits in: a com takes the seat. */
	private void leaveRooms(String uid) {
		for (ServerRoom room : rooms.values()) {
			int seat = room.seatOf(uid);
			if (seat >= 0) {
				ServerGame game = games.get(room.gid);
				if (game != null) {
					game.handToCom(seat, false);
				} else {
					room.setCom(seat);
					room.updateHost();
				}
			}
		}
		removeEmptyRooms();
	}

	private void removeEmptyRooms() {
		for (ServerRoom room : new ArrayList<ServerRoom>(rooms.values())) {
			if (room.players() == 0) {
				rooms.remove(room.id);
				games.remove(room.gid);
			}
		}
	}

	// ---- game queue ----

	private JSONObject gameRequest(String path, JSONObject request, String uid) {
		ServerGame game = games.get(request.optInt("gid"));
		int qid = request.optInt("qid");
		int seat = game == null ? -1 : game.seatOf(uid);
		if (seat < 0) {
			return json("queue", json("qid", qid, "data", new JSONArray()));
		}
		game.touch(seat, uid);
		if (path.equals("playcard")) {
			game.playcard(seat, uid, cards(request));
		} else if (path.equals("exchange")) {
			game.exchange(seat, uid, cards(request));
		} else if (path.equals("timeout_play")) {
			game.timeout(seat, uid);
		} else if (path.equals("continued")) {
			game.continued(seat, uid);
		} else if (path.equals("sendchat")) {
			game.chat(seat, uid, request.optString("message"));
			return json("sendchat", true);
		} else if (path.equals("leave_game")) {
			game.leave(seat, uid);
			return json("leave_game", true);
		}
		return game.queueFrom(seat, uid, qid);
	}

	private static int[] cards(JSONObject request) {
		JSONArray array = request.optJSONArray("cards");
		int[] cards = new int[array == null ? 0 : array.length()];
		for (int i = 0; i < cards.length; i++) {
			cards[i] = array.optInt(i);
		}
		return cards;
	}

	// ---- helpers ----

	static JSONObject json(Object... keyValues) {
		JSONObject object = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			put(object, (String) keyValues[i], keyValues[i + 1]);
		}
		return object;
	}

	static void put(JSONObject object, String key, Object value) {
		try {
			object.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The body of the multipart part with that name, or null. */
	private static byte[] multipartPart(byte[] body, String contentType, String name) throws IOException {
		int at = contentType.indexOf("boundary=");
		if (at < 0) {
			return null;
		}
		String delimiter = "--" + contentType.substring(at + "boundary=".length()).split(";")[0].trim().replace("\"", "");
		String text = new String(body, "ISO-8859-1");
		int pos = text.indexOf(delimiter);
		while (pos >= 0) {
			int headersStart = pos + delimiter.length();
			int headersEnd = text.indexOf("\r\n\r\n", headersStart);
			int next = headersEnd < 0 ? -1 : text.indexOf("\r\n" + delimiter, headersEnd + 4);
			if (next < 0) {
				return null;
			}
			if (text.substring(headersStart, headersEnd).contains("name=\"" + name + "\"")) {
				return Arrays.copyOfRange(body, headersEnd + 4, next);
			}
			pos = next + 2;
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	private static void sendJSON(HttpExchange exchange, JSONObject reply) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
