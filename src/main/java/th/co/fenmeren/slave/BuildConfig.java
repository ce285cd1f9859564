package th.co.fenmeren.slave;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
