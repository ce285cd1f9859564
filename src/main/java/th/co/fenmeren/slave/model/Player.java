/*
 * One seat in a room, with a ready value, a type to compare against TYPE_COM or TYPE_PLAYER, and a
 * uid, name and account.
 */
package th.co.fenmeren.slave.model;

public class Player
{
	public static final String TYPE_COM = "com";
	public static final String TYPE_PLAYER = "player";
	public int ready = 0;
	public String type = "";
	public String uid = "";
	public String name = "";
	public String slave_account = "";
}
