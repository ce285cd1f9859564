// Stand-in for a room on the game's server: four seats (players and com seats), the room's
// settings and its chat log, written out as the client's Engine.parseRoomJSON reads them.
package gameserver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ServerRoom {

	static class Seat {
		String type = "com";
		String uid = "";
		String name = "";
		String slaveAccount = "";
		int ready = 0;
	}

	final int id;
	final String name;
	final String password;
	final int timeout;
	final int round;
	final boolean loginOnly;
	String host;
	String status = "waiting";
	int gid = 0;
	final Seat[] seats = new Seat[4];
	private final ArrayList<JSONObject> chatlog = new ArrayList<JSONObject>();

	ServerRoom(int id, String name, String password, int timeout, int round, boolean loginOnly, String uid, String playerName, String slaveAccount) {
		this.id = id;
		this.name = name;
		this.password = password;
		this.timeout = timeout;
		this.round = round;
		this.loginOnly = loginOnly;
		this.host = uid;
		for (int i = 0; i < seats.length; i++) {
			seats[i] = new Seat();
			setCom(i);
		}
		setPlayer(0, uid, playerName, slaveAccount);
	}

	void setPlayer(int index, String uid, String playerName, String slaveAccount) {
		Seat seat = seats[index];
		seat.type = "player";
		seat.uid = uid;
		seat.name = playerName;
		seat.slaveAccount = slaveAccount;
		seat.ready = 0;
	}

	void setCom(int index) {
		Seat seat = seats[index];
		seat.type = "com";
		seat.uid = "+com-" + index;
		seat.name = "Com " + (index + 1);
		seat.slaveAccount = "";
		seat.ready = 0;
	}

	boolean isPlayer(int index) {
		return seats[index].type.equals("player");
	}

	int seatOf(String uid) {
		for (int i = 0; i < seats.length; i++) {
			if (isPlayer(i) && seats[i].uid.equals(uid)) {
				return i;
			}
		}
		return -1;
	}

	int firstCom() {
		for (int i = 0; i < seats.length; i++) {
			if (!isPlayer(i)) {
				return i;
			}
		}
		return -1;
	}

	int players() {
		int count = 0;
		for (int i = 0; i < seats.length; i++) {
			if (isPlayer(i)) {
				count++;
			}
		}
		return count;
	}

	boolean allReady() {
		for (int i = 0; i < seats.length; i++) {
			if (isPlayer(i) && seats[i].ready == 0) {
				return false;
			}
		}
		return true;
	}

	/** A seat went to a com: the host moves to the first player left. */
	void updateHost() {
		if (seatOf(host) < 0) {
			for (int i = 0; i < seats.length; i++) {
				if (isPlayer(i)) {
					host = seats[i].uid;
					break;
				}
			}
		}
	}

	void addChat(String playerName, String message) {
		chatlog.add(GameServer.json("id", chatlog.size() + 1, "name", playerName, "message", message));
	}

	JSONArray chatlogJSON() {
		return new JSONArray(chatlog);
	}

	/** uid may be null (lobby list); otherwise your_index is that player's seat. */
	JSONObject toJSON(String uid) {
		JSONArray players = new JSONArray();
		for (int i = 0; i < seats.length; i++) {
			Seat seat = seats[i];
			players.put(GameServer.json("ready", seat.ready, "type", seat.type, "uid", seat.uid, "name", seat.name,
					"slave_account", seat.slaveAccount));
		}
		JSONObject room = GameServer.json("id", id, "room_name", name, "status", status, "host", host,
				"password", password, "type", password.equals("") ? "public" : "private", "player_count", players(),
				"players", players, "gid", gid == 0 ? JSONObject.NULL : (Object) gid, "timeout", timeout,
				"round", round, "login_only", loginOnly);
		if (uid != null && seatOf(uid) >= 0) {
			GameServer.put(room, "your_index", seatOf(uid));
		}
		return room;
	}
}
