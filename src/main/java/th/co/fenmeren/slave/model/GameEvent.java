/*
 * Holds one game event. The EVENT_ constants are the event names that the event field can be
 * compared against, and the remaining public fields hold the data for that event. Every field
 * starts as an empty string or zero rather than null, so a field the event does not fill still
 * reads safely.
 */
package th.co.fenmeren.slave.model;

public class GameEvent
{
	public static final String EVENT_SENDCARD = "sendcard";
	public static final String EVENT_EXCHANGED = "exchanged";
	public static final String EVENT_THROW = "throw";
	public static final String EVENT_ACTIVATE = "activate";
	public static final String EVENT_WAITING = "waiting";
	public static final String EVENT_PASSED = "passed";
	public static final String EVENT_CHAT = "chat";
	public static final String EVENT_UPDATENAME = "updatename";
	public static final String EVENT_UPDATECARDS = "updatecards";
	public static final String EVENT_FINISHED = "finished";
	public static final String EVENT_SUMMARY = "summary";
	public static final String EVENT_ONLINE = "online";
	public static final String EVENT_DISCONNECT = "disconnect";
	public static final String EVENT_SPOTTO = "spotto";
	public static final String EVENT_NEEDEXCHANGE = "needexchange";
	
	public String cards = "";
	public String event = "";
	public int order = 0;
	public int newround = 0;
	public int reverse = 0;
	public String patterns = "";
	public int index = 0;
	public int defeated = 0;
	public int rank = 0;
	public int endgame = 0;
	public String score = "";
	public String rankAll = "";
	public String filled_point = "";
	public int needcards = 0;
	public String exchanging = "";
	public String yourcards = "";
	public String name = "";
	public String message = "";

}
