/*
 * Keeps one shared settings object per preferences file name. getInstance(name, context) builds
 * and loads it on first use or when the name changes, and the no-argument getInstance hands that
 * same object to code that has no Context. Fields start at the same defaults loadPreference uses
 * for missing keys, so a fresh file gives an empty username and slaveId, skipLogin false, and
 * music, sound, vibration, hint and showRate true. Callers change fields through the setters and
 * must call savePreference to keep them.
 */
package th.co.fenmeren.slave.engine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's stored settings, kept in the SharedPreferences file named by getInstance. Values
 * are read once when the instance is made; setters change only the instance until
 * savePreference writes them all.
 */
public class InfoEntry {

	/**
	 * Only the two getInstance methods are synchronized; the setters and savePreference take no
	 * lock.
	 */
	private static InfoEntry instance = null;

	private String name;

	private String username = "";
	private String slaveId = "";
	private boolean skipLogin = false;
	private String fbAccessToken = "";
	private String fbId = "";
	private String fbName = "";
	private boolean music = true;
	private boolean sound = true;
	private boolean vibration = true;
	private boolean hint = true;
	private String roomname = "";
	private boolean showRate = true;
	private int rateCount = 0;
	private String rateDate = "";

	public static synchronized InfoEntry getInstance(String name, Context context) {
		// A different name replaces the shared object: holders of the old one keep it, but later
		// calls return only the new one, so the old object's unsaved changes are lost unless it is
		// saved.
		if (instance == null || !instance.name.equals(name)) {
			instance = new InfoEntry();
			instance.name = name;
			// The file is read only here, so while the name stays the same the instance never
			// rereads it.
			instance.loadPreference(context);
		}
		return instance;
	}

	/**
	 * The instance made by the last getInstance(name, context); null before the first one.
	 */
	public static synchronized InfoEntry getInstance() {
		return instance;
	}

	/**
	 * Each default matches its field initializer; for example, a file without rateCount loads 0,
	 * the same as a new instance.
	 */
	private void loadPreference(Context context) {
		SharedPreferences pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		username = pref.getString("username", "");
		slaveId = pref.getString("slaveId", "");
		skipLogin = pref.getBoolean("skipLogin", false);
		fbAccessToken = pref.getString("fbAccessToken", "");
		fbId = pref.getString("fbId", "");
		fbName = pref.getString("fbName", "");
		music = pref.getBoolean("music", true);
		sound = pref.getBoolean("sound", true);
		vibration = pref.getBoolean("vibration", true);
		hint = pref.getBoolean("hint", true);
		roomname = pref.getString("roomname", "");
		showRate = pref.getBoolean("showRate", true);
		rateCount = pref.getInt("rateCount", 0);
		rateDate = pref.getString("rateDate", "");
	}

	/**
	 * Writes every field, not only the changed ones, under the same keys loadPreference reads; a
	 * key renamed in only one of the two methods would reset that setting to its default on the
	 * next load.
	 */
	public void savePreference(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		editor.putString("username", username);
		editor.putString("slaveId", slaveId);
		editor.putBoolean("skipLogin", skipLogin);
		editor.putString("fbAccessToken", fbAccessToken);
		editor.putString("fbId", fbId);
		editor.putString("fbName", fbName);
		editor.putBoolean("music", music);
		editor.putBoolean("sound", sound);
		editor.putBoolean("vibration", vibration);
		editor.putBoolean("hint", hint);
		editor.putString("roomname", roomname);
		editor.putBoolean("showRate", showRate);
		editor.putInt("rateCount", rateCount);
		editor.putString("rateDate", rateDate);
		// commit writes on the calling thread and returns whether it succeeded; that result is
		// ignored here.
		editor.commit();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSlaveId() {
		return slaveId;
	}

	public void setSlaveId(String slaveId) {
		this.slaveId = slaveId;
	}

	public boolean isSkipLogin() {
		return skipLogin;
	}

	public void setSkipLogin(boolean skipLogin) {
		this.skipLogin = skipLogin;
	}

	public String getFbAccessToken() {
		return fbAccessToken;
	}

	public void setFbAccessToken(String fbAccessToken) {
		this.fbAccessToken = fbAccessToken;
	}

	public String getFbId() {
		return fbId;
	}

	public void setFbId(String fbId) {
		this.fbId = fbId;
	}

	public String getFbName() {
		return fbName;
	}

	public void setFbName(String fbName) {
		this.fbName = fbName;
	}

	public boolean isMusic() {
		return music;
	}

	public void setMusic(boolean music) {
		this.music = music;
	}

	public boolean isSound() {
		return sound;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public boolean isVibration() {
		return vibration;
	}

	public void setVibration(boolean vibration) {
		this.vibration = vibration;
	}

	public boolean isHint() {
		return hint;
	}

	public void setHint(boolean hint) {
		this.hint = hint;
	}

	public String getRoomname() {
		return roomname;
	}

	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}

	public boolean isShowRate() {
		return showRate;
	}

	public void setShowRate(boolean showRate) {
		this.showRate = showRate;
	}

	public int getRateCount() {
		return rateCount;
	}

	public void setRateCount(int rateCount) {
		this.rateCount = rateCount;
	}

	public String getRateDate() {
		return rateDate;
	}

	public void setRateDate(String rateDate) {
		this.rateDate = rateDate;
	}
}
