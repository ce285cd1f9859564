/*
 * Holds the lobby listing: a version string, a success flag and a room list that starts empty.
 */
package th.co.fenmeren.slave.model;

import java.util.ArrayList;

public class Lobby
{
	public String version = "";
	public boolean isOK = false;
	public ArrayList<Room> rooms = new ArrayList<Room>();

}
