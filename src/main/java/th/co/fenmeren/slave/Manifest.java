/*
 * Holds the permission name passed to MpUtils.enablePaymentBroadcast.
 */
package th.co.fenmeren.slave;

public final class Manifest {
	public static final class permission {
		public static final String PAYMENT_BROADCAST_PERMISSION = "th.co.fenmeren.slave.PAYMENT_BROADCAST_PERMISSION";
	}
}
