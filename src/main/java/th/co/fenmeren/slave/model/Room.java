/*
 * Holds room data in two forms: public fields for room and game state, and private name, player
 * count, full, lock and time-limit values reached through the six-argument constructor and the
 * getters and setters. The round is kept twice, as the public int round and as the private
 * roundTxt text, and neither setter updates the other.
 */
package th.co.fenmeren.slave.model;

import java.util.ArrayList;

public class Room
{

	public static final String STATUS_WAITING = "waiting";
	public static final String STATUS_PLAYING = "playing";
	
	public String status = "";
	public String room_name = "";
	public int your_index = 0;
	public int player_count = 0;
	public int round = 0;
	public ArrayList<Player> players = new ArrayList<Player>();
	public String host = "";
	public int gid = 0;
	public int timeout = 0;
	public String password = "";
	public String type = "";
	public int id = 0;
	public boolean login_only = false;
	public boolean isOK = false;
	private String name;
	private String numPlayer;
	private boolean isFull;
	private boolean isLock;
	private boolean isTimeLimit;
	private String roundTxt;
	
	public Room() {
	}
	
	public Room(String name, String numPlayer, boolean isFull,
			boolean isLock, boolean isTimeLimit, String round) {
		super();
		this.name = name;
		this.numPlayer = numPlayer;
		this.isFull = isFull;
		this.isLock = isLock;
		this.isTimeLimit = isTimeLimit;
		// The round text is parsed into the int field, not stored in roundTxt, so getRound returns
		// null after this constructor until setRound is called. A non-numeric round such as "two"
		// throws NumberFormatException.
		this.round = Integer.parseInt(round);
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setNumPlayer(String numPlayer) {
		this.numPlayer = numPlayer;
	}
	public String getNumPlayer() {
		return numPlayer;
	}
	public void setFull(boolean isFull) {
		this.isFull = isFull;
	}
	public boolean isFull() {
		return isFull;
	}
	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}
	public boolean isLock() {
		return isLock;
	}
	public void setTimeLimit(boolean isTimeLimit) {
		this.isTimeLimit = isTimeLimit;
	}
	public boolean isTimeLimit() {
		return isTimeLimit;
	}
	/**
	 * Only the text form changes here; the int round field keeps its old value.
	 */
	public void setRound(String round) {
		this.roundTxt = round;
	}
	public String getRound() {
		return roundTxt;
	}
	
}
