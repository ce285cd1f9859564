/*
 * Holds the result of joining a room: the room, an error code and message, and a success flag.
 */
package th.co.fenmeren.slave.model;

public class JoinRoom
{
	public String error_msg = "";
	public int error = 0;
	public Room room = new Room();
	public boolean isOK = false;

}
