/*
 * Holds constants for the whole app: its name, the client version, a numeric server version, two
 * user messages, and the four rank values.
 */
package th.co.fenmeren.slave.utils;

public class CrieConstant
{
	public static final String APP_NAME = "Slave";
	
	
	public static final String VERSION = "1.6.5"; //alphanumeric
	public static final double SERVER_VERSION = 1.3; //number
	public static final String UPDATE = "Your Slave is an older version. Please update it.";
	public static final String NO_INTERNET = "Cannot connect to the Internet.\nPlease try again";
	
	/**
	 * A higher value means a higher rank, from king at 2 down to slave at -1, so ranks can be
	 * compared as numbers.
	 */
	public static final int RANK_KING = 2;
	public static final int RANK_QUEEN = 1;
	public static final int RANK_PEOPLE = 0;
	public static final int RANK_SLAVE = -1;
	

}
