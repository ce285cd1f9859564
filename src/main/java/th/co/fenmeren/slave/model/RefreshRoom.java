/*
 * Holds room refresh data: an all-ready flag, a game id, chat lines and a last chat id starting at
 * -1, the room itself, and error details.
 */
package th.co.fenmeren.slave.model;

import java.util.ArrayList;

public class RefreshRoom
{
	public boolean all_ready = false;
	public int gid = 0;
	public ArrayList<String> chatlog = new ArrayList<String>();
	public int chatlogLastID = -1;
	public Room room = new Room();
	public String error_msg = "";
	public int error = 0;

}
