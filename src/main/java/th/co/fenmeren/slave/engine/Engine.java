/*
 * Holds the shared state and helpers of a multiplayer game client in one lazily created singleton:
 * press effects and digit bitmaps for the UI, background music and button sounds, ad and analytics
 * hooks, a loading dialog, and Facebook login and sharing. Most of the rest is game-server calls.
 * Each builds a JSON body, posts it with Utils.postUrlDataJson, treats an empty or "408" reply as
 * failure and reads the answer with the lenient opt getters. The one-argument wrappers supply the
 * uid and name that initProgram stores, and join, create and refresh keep the current room, room
 * id, game id and ready state in fields for the screens to read. Facebook flows run through
 * Login2, whose session callback saves the token and then runs the caller's follow-up step.
 */
package th.co.fenmeren.slave.engine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.flurry.android.FlurryAgent;
import com.vcpqqd.aajhyu132672.AdListener;
import com.vcpqqd.aajhyu132672.AdView;
import com.vcpqqd.aajhyu132672.MA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.co.fenmeren.slave.R;
import th.co.fenmeren.slave.model.JoinRoom;
import th.co.fenmeren.slave.model.Lobby;
import th.co.fenmeren.slave.model.LoginData;
import th.co.fenmeren.slave.model.Player;
import th.co.fenmeren.slave.model.RefreshRoom;
import th.co.fenmeren.slave.model.Room;
import th.co.fenmeren.slave.utils.CrieUtils;
import th.co.fenmeren.slave.utils.Utils;

/**
 * The constructor is public, but the code here, including the keep-alive thread, always reaches
 * the shared instance through getInstance.
 */
public class Engine {

	/**
	 * When true, lobby, join, create and refresh parse canned JSON strings instead of calling the
	 * network. The other server calls skip the request, so their result stays empty and they
	 * report failure.
	 */
	public static boolean simulateData = false;
	/**
	 * When true, showSmartWallAds does nothing, and checkAndShowRateApp passes the flag on to
	 * Utils.updateVersion.
	 */
	public static boolean isKindle = false;

	/**
	 * Read only in the constructor, so it must be set before the first getInstance call to
	 * redirect the static server and ranking URLs.
	 */
	public static boolean testmode = false;
	private static Engine instance = null;

	private Typeface font = null;
	/**
	 * The digit strips are decoded on first use by getSign or getNumber and kept for the life of
	 * the instance.
	 */
	private Bitmap game_point_digits = null;
	private Bitmap game_info_digits = null;
	private Drawable facebook_coin = null;

	private int qid = 0;
	private String uid = "";
	private String name = "";
	/**
	 * Room id sent by refresh and chat; join and create set it.
	 */
	private int room_id = 0;
	private Lobby lobbyData;
	private Room roomData;
	/**
	 * Game id copied from the room in the last successful refresh.
	 */
	private int gid = 0;
	private boolean all_ready = false;
	/**
	 * Holds the server's message from the last failed join.
	 */
	private String error_msg = "";
	private boolean isRefreshLobby = false;
	/**
	 * Volatile because the keep-alive thread reads it while the caller of stopThreadKeepAlive
	 * clears it.
	 */
	private volatile boolean runThread = false;
	/**
	 * Set once publishStory has asked for publish permission during the current share; shareFB
	 * clears it before each share, which limits the request to one per share.
	 */
	protected boolean isLoopRequestfbPermission;

	/**
	 * Identity of the live keep-alive thread. A loop whose thread no longer matches this field
	 * exits, so a stop followed by a restart never leaves two loops posting.
	 */
	private volatile Thread threadKeepAlive = null;
	/**
	 * Guards initProgram so identity, font and headers are set only once per process.
	 */
	private boolean isInitProgram = false;
	private boolean closeApp = false;
	private MediaPlayer mediaPlayer;
	private MediaPlayer mediaPlayerSound;
	/**
	 * Number of plays of one background track before startThreadMusicSub picks again.
	 */
	private int MUSIC_LOOP = 10;
	private ProgressDialog progressDialog;

	/**
	 * Lets exactly one checkAndPauseMusic call be skipped, so music keeps playing while the app
	 * switches to a new screen.
	 */
	public boolean showNewActivity = false;
	private boolean fromLobby = false;
	private long lastLogin = -1;

	private int round = 1;

	private MA airpush;

	private AdView adView2;

	public static boolean shouldRestart = true;

	public static String server_url = "https://game-server.example/";
	public static String rank_url = "http://game-server.example/web/ranking/";
	public static String upload_url = "http://www.game-site.example/upload";

	private boolean pendingPublishReauthorization = false;
	/**
	 * While true, lobbyRefresh throws the server reply away and returns null without touching
	 * roomData, gid or all_ready.
	 */
	private volatile Boolean lockLobbyAPI = new Boolean(false);

	private boolean isLobby = true;

	/**
	 * Each new Engine starts with empty lobby and room objects. In test mode it rewrites the URLs,
	 * and because they are static the change holds for every caller.
	 */
	public Engine() {
		if (Engine.testmode) {
			Engine.server_url = "http://203.0.113.20:8116/";
			Engine.rank_url = "http://203.0.113.20:8119/ranking/";
		}
		lobbyData = new Lobby();
		roomData = new Room();
	}

	/**
	 * Creates the shared instance on first use; every later call returns the same object.
	 */
	public static Engine getInstance() {
		if (instance == null) {
			instance = new Engine();
		}
		return instance;
	}

	/**
	 * Halves each colour channel and keeps alpha. The sums rebuild the packed int, because 16^6,
	 * 16^4 and 16^2 equal shifts of 24, 16 and 8 bits. For alpha 255 the product overflows, but
	 * int wraparound leaves the same bits. Example: 0xFFFFC614 gives red 127, green 99 and blue
	 * 10, that is 0xFF7F630A.
	 */
	public int dimColor(int color)
	{
		int blue = color & 0xff;
		int green = (color >>> 8) & 0xff;
		int red = (color >>> 16) & 0xff;
		int op = color >>> 24;

		blue = blue/2;
		green = green/2;
		red = red/2;

		color = op * (int)Math.pow(16, 6) + red * (int)Math.pow(16, 4) + green * (int)Math.pow(16, 2) + blue;
	
	    return color;
	}	
	
	/**
	 * Builds a press effect that remembers the text colour at press time, shows it dimmed through
	 * dimColor with the lighting filter on the drawables, and restores it on release. When dimView
	 * is given, the effect goes to that view instead of the touched one. Returning false leaves
	 * the event to the view, so clicks still fire.
	 */
	public View.OnTouchListener getCustomMyButtonOnTouchListener(final View dimView) {
		return new View.OnTouchListener() {
			// Kept per listener between the down and up events. It stays 0 for image views, where
			// setFilter ignores the colour anyway.
			int oldColor = 0;

			public boolean onTouch(View v, MotionEvent event) {
				if (dimView != null) {
					v = dimView;
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (v instanceof Button) {
						oldColor = ((Button) v).getCurrentTextColor();
					} else if (v instanceof TextView) {
						oldColor = ((TextView) v).getCurrentTextColor();
					}
					int mul = -7303024;
					int add = 0;
					LightingColorFilter lcf = new LightingColorFilter(mul, add);
					setFilter(v, lcf, dimColor(oldColor));
					v.invalidate();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					setFilter(v, null, oldColor);
					v.invalidate();
				}
				return false;
			}
		};
	}
	
	
	/**
	 * Shared press effect for white-text buttons: a fixed dimmed text colour while down and white
	 * on release. It holds no state, so one instance can serve many views.
	 */
	public View.OnTouchListener myButtonOnTouchListener = new View.OnTouchListener() {
		
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int mul = -7303024;
				int add = 0;
				LightingColorFilter lcf = new LightingColorFilter(mul, add);
				setFilter(v, lcf, 0xff909090);
				v.invalidate();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				setFilter(v, null, Color.WHITE);
				v.invalidate(); 
			}
			return false;
		}
	};
	
	/**
	 * Same effect for the yellow text; the pressed colour is exactly dimColor of the released
	 * colour.
	 */
	public View.OnTouchListener myButtonOnTouchListenerYellow = new View.OnTouchListener() {
		
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int mul = -7303024;
				int add = 0;
				LightingColorFilter lcf = new LightingColorFilter(mul, add);
				setFilter(v, lcf, 0xff7f630a);
				v.invalidate();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				setFilter(v, null, 0xffffc614);
				v.invalidate(); 
			}
			return false;
		}
	};
	
	/**
	 * Dims only the drawables and image filters; the text stays white in both states.
	 */
	public View.OnTouchListener myButtonOnTouchListenerNotChangeText = new View.OnTouchListener() {
		
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int mul = -7303024;
				int add = 0;
				LightingColorFilter lcf = new LightingColorFilter(mul, add);
				setFilter(v, lcf, Color.WHITE);
				v.invalidate();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				setFilter(v, null, Color.WHITE);
				v.invalidate(); 
			}
			return false;
		}
	};

	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	/**
	 * Permission set that publishStory requires before it posts to the feed.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");

	/**
	 * Registers the opt-in listener and creates the airpush object. Its listener records each
	 * callback as a Flurry event, and the opt-in result and ad errors are passed along as event
	 * parameters.
	 */
	public void initAds(final Activity activity) {
		MA.setOptinListener(new AdListener.OptinListener() {

			@Override
			public void optinResult(boolean result) {
				Log.d("toei", "Optin optinResult " + result);
				Map<String, String> articleParams = new HashMap<String, String>();
				articleParams.put("result", "" + result);
				FlurryAgent.logEvent("AirPushOptinDialogResult", articleParams);
			}

			@Override
			public void showingDialog() {
				FlurryAgent.logEvent("AirPushOptinDialogShowing");
			}
		});
		airpush = new MA(activity, new AdListener() {
			@Override
			public void onAdError(String error) {
				Map<String, String> articleParams = new HashMap<String, String>();
				articleParams.put("message", "" + error);

				FlurryAgent.logEvent("ErrorAirPushSmartWallAds", articleParams);
			}

			@Override
			public void onSmartWallAdClosed() {
				FlurryAgent.logEvent("CloseAirPushSmartWallAds");
			}

			@Override
			public void onSmartWallAdShowing() {
				FlurryAgent.logEvent("ShowAirPushSmartWallAds");
			}

			// Called when there are no ads to display
			@Override
			public void noAdAvailableListener() {
				FlurryAgent.logEvent("AirPushAdNotAvailable");
			}

			@Override
			public void onSDKIntegrationError(String error) {
			}

			@Override
			public void onAdCached(AdListener.AdType adTypeEnum) {
			}
		}, false);
	}

	/**
	 * Waits 100 ms on a background thread, then switches to the UI thread. There it creates the
	 * airpush object if needed, logs the page name and calls callSmartWallAd. An interrupt during
	 * the wait is only printed, and the call still follows.
	 */
	public void showAds(final Activity activity, final String page) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if(airpush==null) {
							initAds(activity);
						}
						
						Map<String, String> articleParams = new HashMap<String, String>();
						articleParams.put("page", "" + page);

						FlurryAgent.logEvent("RetrieveAirPushSmartWallAds", articleParams);
						airpush.callSmartWallAd();
					}
				});
			}
		}).start();
	}

	/**
	 * Skips the call on Kindle builds and when MyPayment.paymentStatus is 2. Unlike showAds it
	 * does not create the airpush object, so initAds or showAds must have run first.
	 */
	public void showSmartWallAds(MyPaymentActivity activity) {
		if(isKindle == false && MyPayment.paymentStatus != 2) {
			airpush.callSmartWallAd();
		}
	}

	/**
	 * Splits devices into two groups by the parity of the last character code of uid. Example: a
	 * uid ending in '7' (code 55) gives 1, and one ending in '0' (code 48) gives 0. An empty uid
	 * gives 0.
	 */
	public int groupUID() {
		int group = 0;
		if (uid.length() > 0) {
			int c = uid.charAt(uid.length() - 1);
			c = c % 2;
			group = c;
		}
		return group;
	}

	/**
	 * Each strip is cut into 12 equal cells. getNumber uses cells 0 to 9 for digit values, and
	 * this method returns cell 10 for a zero or positive value and cell 11 for a negative one.
	 * Example: a 240-pixel-wide strip has 20-pixel cells, so a negative value crops x 220 to 240.
	 */
	public Bitmap getSign(int value, boolean isPoint, Activity activity) {
		if (this.game_point_digits == null) {
			this.game_point_digits = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.game_point_digits);
		}
		if (this.game_info_digits == null) {
			this.game_info_digits = BitmapFactory
					.decodeResource(activity.getResources(), R.drawable.game_info_digits);
		}
		Bitmap bmpDigits = null;
		if (isPoint) {
			bmpDigits = this.game_point_digits;
		} else {
			bmpDigits = this.game_info_digits;
		}

		int digitWidth = bmpDigits.getWidth() / 12;
		int digitHeight = bmpDigits.getHeight();

		int indexX = 10;
		if (value >= 0) {
			indexX = 10;
		} else {
			indexX = 11;
		}

		int x = indexX * digitWidth;
		Bitmap sign = Bitmap.createBitmap(bmpDigits, x, 0, digitWidth, digitHeight);
		return sign;
	}

	/**
	 * Draws the absolute value digit by digit from the same 12-cell strip into a new bitmap
	 * exactly as wide as the digits; the sign is left to getSign.
	 */
	public Bitmap getNumber(int value, boolean isPoint, Activity activity) {
		if (this.game_point_digits == null) {
			this.game_point_digits = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.game_point_digits);
		}
		if (this.game_info_digits == null) {
			this.game_info_digits = BitmapFactory
					.decodeResource(activity.getResources(), R.drawable.game_info_digits);
		}
		Bitmap bmpDigits = null;
		if (isPoint) {
			bmpDigits = this.game_point_digits;
		} else {
			bmpDigits = this.game_info_digits;
		}

		int abs = Math.abs(value);
		// log10 of 0 is negative infinity, which the cast turns into an unusable count, so zero is
		// forced to one digit below. Example: 305 gives (int) 2.48 + 1 = 3 digits.
		int digit = (int) Math.log10(abs) + 1;
		if (abs == 0) {
			digit = 1;
		}

		int digitWidth = bmpDigits.getWidth() / 12;
		int digitHeight = bmpDigits.getHeight();

		Bitmap num = Bitmap.createBitmap(digitWidth * digit, digitHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(num);
		for (int i = 0; i < digit; i++) {
			// Digit i counts from the right. For 305, i = 0 takes 5 from the strip and draws it in
			// slot 2, and i = 2 takes 3 and draws it in slot 0.
			int leftSrc = (abs / (int) Math.pow(10, i) % 10) * digitWidth;
			int leftDst = (digit - i - 1) * digitWidth;
			canvas.drawBitmap(bmpDigits, new Rect(leftSrc, 0, leftSrc + digitWidth, digitHeight),
					new Rect(leftDst, 0, leftDst + digitWidth, digitHeight), null);
		}
		return num;
	}

	/**
	 * Applies a colour filter, or clears it when given null. Text views, buttons included, get it
	 * on every compound drawable plus the given text colour; image views get it on the image; any
	 * other view is only logged.
	 */
	private void setFilter(View v, ColorFilter lcf, int color) {
		if (v instanceof Button) {
			Drawable[] drawables = ((Button) v).getCompoundDrawables();
			for (int i = 0; i < drawables.length; i++) {
				if (drawables[i] != null) {
					drawables[i].setColorFilter(lcf);
				}
			}
			((Button) v).setTextColor(color);
		} else if (v instanceof TextView) {
			Drawable[] drawables = ((TextView) v).getCompoundDrawables();
			for (int i = 0; i < drawables.length; i++) {
				if (drawables[i] != null) {
					drawables[i].setColorFilter(lcf);
				}
			}
			((TextView) v).setTextColor(color);
		} else if (v instanceof ImageView) {
			((ImageView) v).setColorFilter(lcf);
		} else {
			Log.e("toei", "setFilter" + v);
		}

	}

	/**
	 * Runs the track change on the UI thread from a fresh thread, so callers on any thread get the
	 * player created and started on the UI thread.
	 */
	public void startThreadMusic(final Activity activity) {
		new Thread(new Runnable() {
			public void run() {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						startThreadMusicSub(activity);
					}
				});
			}
		}).start();
	}

	/**
	 * Releases any current player first, then picks one of five tracks at random, which may be the
	 * same one again. A null from MediaPlayer.create is only logged and leaves no music playing.
	 */
	private void startThreadMusicSub(final Activity activity) {
		stopMusic();
		int[] lstMusic = { R.raw.bg1, R.raw.bg2, R.raw.bg3, R.raw.bg4, R.raw.bg5 };
		
		Random random = new Random();
		int rand = random.nextInt(lstMusic.length);
		mediaPlayer = MediaPlayer.create(activity, lstMusic[rand]);
		

		if (mediaPlayer == null) {
			Log.e("toei", "MediaPlayer null ");
		} else {
			// repeat the track MUSIC_LOOP times, then pick a new one
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				// Starts at 1 because the first play is already running. With MUSIC_LOOP at 10,
				// the track plays ten times in all before the listener calls this method again,
				// which releases this player.
				int loopCount = 1;

				public void onCompletion(MediaPlayer mp) {
					if (loopCount < MUSIC_LOOP) {
						mediaPlayer.seekTo(0);
						mediaPlayer.start();
						loopCount++;
					} else {
						startThreadMusicSub(activity);
					}
				}
			});

			// Returning false makes the player go on to its completion listener, as MediaPlayer
			// defines, and that listener restarts or replaces the track.
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				public boolean onError(MediaPlayer mp, int what, int extra) {
					Log.e("toei", "error mediaPlayer");
					return false;
				}
			});

			mediaPlayer.start();
		}
	}

	/**
	 * Clearing the field makes later pause and start calls do nothing until a new track is
	 * created.
	 */
	public void stopMusic() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Consumes the showNewActivity flag: when it is set, this one pause is skipped and the flag
	 * cleared; otherwise the music pauses.
	 */
	public void checkAndPauseMusic() {
		if (showNewActivity == true) {
			showNewActivity = false;
		} else {
			if (mediaPlayer != null) {
				mediaPlayer.pause();
			}
		}
	}

	public void pauseMusic() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Resumes only a paused player; does nothing after stopMusic.
	 */
	public void startMusic() {
		if (mediaPlayer != null) {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		}
	}

	public void playSoundButton(Activity activity) {
		int mp3 = R.raw.button_press;
		playSound(activity, mp3);
	}

	/**
	 * Checks the sound setting stored in InfoEntry, then creates a one-shot player on the UI
	 * thread. Each sound gets its own player, released on completion, so overlapping sounds play
	 * side by side, while mediaPlayerSound keeps only the latest.
	 */
	public void playSound(final Activity activity, final int source) {
		boolean canPlaySound = InfoEntry.getInstance(activity.getResources().getString(R.string.app_name), activity).isSound();

		if (canPlaySound) {
			new Thread(new Runnable() {
				public void run() {
					activity.runOnUiThread(new Runnable() {
						MediaPlayer mediaPlayerSoundTmp;

						public void run() {
							mediaPlayerSoundTmp = MediaPlayer.create(activity, source);
							mediaPlayerSound = mediaPlayerSoundTmp;

							if (mediaPlayerSoundTmp == null) {
								Log.e("toei", "MediaPlayer null ");
							} else {
								mediaPlayerSoundTmp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									int loopCount = 1;

									public void onCompletion(MediaPlayer mp) {
										mediaPlayerSoundTmp.release();
										mediaPlayerSoundTmp = null;
									}
								});
								mediaPlayerSoundTmp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

									public boolean onError(MediaPlayer mp, int what, int extra) {
										Log.e("toei", "error mediaPlayerSound");
										return false;
									}
								});

								mediaPlayerSoundTmp.start();
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Starts at most one loop. The loop calls keepOnline at once and then every five seconds;
	 * calling this again while a loop runs does nothing.
	 */
	public void startThreadKeepAlive() {
		if (threadKeepAlive == null) {
			runThread = true;
	
			threadKeepAlive = new Thread(new Runnable() {
				public void run() {
					do {
						Engine.getInstance().keepOnline();
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} while (runThread && threadKeepAlive == Thread.currentThread());
				}
			});
			threadKeepAlive.start();
		}
	}

	/**
	 * The loop notices only after its current sleep, so one more wait passes but no further
	 * keepOnline call is made.
	 */
	public void stopThreadKeepAlive() {
		runThread = false;
		threadKeepAlive = null;
	}

	/**
	 * Runs once per process and should come before the server calls, because they send the uid and
	 * name stored here. The device id comes from telephony, then the Wi-Fi MAC address, then the
	 * Android ID, moving on whenever the previous one is null or empty.
	 */
	public void initProgram(Activity activity) {
		if (!isInitProgram) {
			isInitProgram = true;

			Engine.getInstance().setFont(getFont(activity));

			InfoEntry entry = InfoEntry.getInstance(activity.getResources().getString(R.string.app_name), activity);
			TelephonyManager tm = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
			String uid = tm.getDeviceId();
			if (uid == null || uid.equals("")) {
				// A failure while reading Wi-Fi info is logged, and the next fallback is tried.
				try {
					WifiManager wifiMgr = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
					uid = wifiInfo.getMacAddress();
				} catch (Exception e) {
					Log.w("toei", "error getMacAddress " + e);
					e.printStackTrace();
				}
			}

			if (uid == null || uid.equals("")) {
				uid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			}

			String name = entry.getUsername();

			getInstance().setUid(uid);
			getInstance().setName(name);

			// The header table is replaced, not merged, so anything Utils.commonHeader held before
			// is dropped.
			Utils.commonHeader = new Hashtable<String, String>();
			Utils.commonHeader.put("User-Agent", "Slave 1.6.5");
			Utils.commonHeader.put("Accept-Cache", "Expire 10m");

		}
	}
	
	/**
	 * Falls back to the default typeface when the asset cannot be loaded.
	 */
	public Typeface getFont(Activity activity) {
		Typeface font;
		try {
			font = Typeface.createFromAsset(activity.getAssets(), "fonts/black_castle_mf.ttf");
		} catch (Exception e) {
			font = Typeface.DEFAULT;
			e.printStackTrace();
			Log.e("toei", "error Typeface" + e);
		}
		return font;
	}

	/**
	 * Returns true only when it created and showed a new dialog, and false when one is already
	 * showing, so the caller knows whether it started the dialog. This dialog stays cancelable,
	 * unlike the one from showLoadingDialog.
	 */
	public boolean checkAndShowLoadingDialog(Activity ac) {
		boolean shown = false;

		if (progressDialog != null && progressDialog.isShowing()) {
			shown = false;
		} else {
			shown = true;

			progressDialog = new ProgressDialog(ac);
			// Clearing the dim flag keeps the screen behind the spinner at full brightness.
			progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressDialog.setIndeterminate(true);
			progressDialog.setTitle("");
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
		return shown;
	}

	/**
	 * Always replaces the current dialog, dismissing the old one first so the single field never
	 * loses track of a visible dialog. The user cannot cancel the new one, so it stays until
	 * dismissLoadingDialog runs.
	 */
	public void showLoadingDialog(Activity ac) {
		if (progressDialog != null && progressDialog.isShowing()) {
			Log.e("toei", "showLoadingDialog isShowing");
		}

		dismissLoadingDialog();
		progressDialog = new ProgressDialog(ac);
		progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		progressDialog.setIndeterminate(true);
		progressDialog.setTitle("");
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Errors thrown by dismiss are logged and swallowed. The field is cleared only when a dialog
	 * was showing.
	 */
	public void dismissLoadingDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				Log.e("toei", "dismissLoadingDialog " + e);
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	/**
	 * Paints an opaque disc in a transparent bitmap, then draws the image with SRC_IN so that only
	 * pixels under the disc survive. The radius is half the width: a 100 by 100 image yields a
	 * full circle of radius 50, while a 200 by 100 image gets a disc of radius 100 cut off at the
	 * top and bottom.
	 */
	public Bitmap getCircle(Bitmap bitmapimg) {
		Bitmap output = Bitmap.createBitmap(bitmapimg.getWidth(), bitmapimg.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmapimg.getWidth(), bitmapimg.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawCircle(bitmapimg.getWidth() / 2, bitmapimg.getHeight() / 2, bitmapimg.getWidth() / 2, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmapimg, rect, rect, paint);
		return output;
	}

	/**
	 * Scales the mask to the original's size and recycles the mask passed in, so the caller must
	 * not use it again. Drawing the scaled mask with DST_IN keeps the original's pixels only where
	 * the mask is opaque, weighted by its alpha.
	 */
	public Bitmap getMask(Bitmap original, Bitmap mask) {
		Bitmap tmp = Bitmap.createScaledBitmap(mask, original.getWidth(), original.getHeight(), true);
		mask.recycle();
		mask = null;

		Bitmap result = Bitmap.createBitmap(tmp.getWidth(), tmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mCanvas.drawBitmap(original, 0, 0, null);
		mCanvas.drawBitmap(tmp, 0, 0, paint);
		paint.setXfermode(null);
		return result;
	}

	/**
	 * Always stores the result as lobbyData, even when the request failed. An empty reply or the
	 * text "408" skips parsing, and isOK becomes true only after the whole reply has been read.
	 */
	public Lobby lobby() {
		String url = server_url + "lobby";
		String result = "";
		if (simulateData) {
			result = "{\"version\": \"1.00\", \"rooms\": [{\"status\": \"waiting\", \"room_name\": \"butter\", \"host\": \"45e2bd06ce0321790e0c88600cdacbcd11ed80b3\", \"password\": \"8m\", \"id\": 21, \"player_count\": 1, \"players\": [{\"ready\": 0, \"type\": \"player\", \"uid\": \"45e2bd06ce0321790e0c88600cdacbcd11ed80b3\", \"name\": \"nova\"}, {\"ready\": 0, \"type\": \"com\", \"uid\": \"+com-1\", \"name\": \"Margaret🐵\"}, {\"ready\": 0, \"type\": \"com\", \"uid\": \"+com-2\", \"name\": \"Charles🐵\"}, {\"ready\": 0, \"type\": \"com\", \"uid\": \"+com-3\", \"name\": \"Philip🐵\"}], \"gid\": null, \"timeout\": 30, \"type\": \"private\", \"round\": 0}, {\"status\": \"waiting\", \"room_name\": \"tiramisu\", \"host\": \"4399d648932f4f0c63bba1bed0c59315ccf17984\", \"password\": \"\", \"id\": 22, \"player_count\": 4, \"players\": [{\"ready\": 0, \"type\": \"player\", \"uid\": \"4399d648932f4f0c63bba1bed0c59315ccf17984\", \"name\": \"👑orbit👑\"}, {\"ready\": 1, \"type\": \"player\", \"uid\": \"37330ce5c1c9f3b413ab964e70462d11f93b4f48\", \"name\": \"pixel\"}, {\"ready\": 0, \"type\": \"player\", \"uid\": \"9b88cb5edf4a3d2ba86ead9f260b3fd025d9eaf9\", \"name\": \"quartz\"}, {\"ready\": 0, \"type\": \"player\", \"uid\": \"77148fb4f3de139212302ee647e6934aa3a1b5ed\", \"name\": \"river\"}], \"gid\": null, \"timeout\": 30, \"type\": \"public\", \"round\": 5}]}";

		} else {
			try {
				result = Utils.postUrlDataJson(url, null);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "e " + e);
			}
		}
		Lobby lobbyData = new Lobby();

		if (!result.equals("") && !result.equals("408")) {
			try {
				JSONObject json = new JSONObject(result);
				lobbyData.version = json.optString("version");
				lobbyData.rooms = new ArrayList<Room>();
				JSONArray array = json.optJSONArray("rooms");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {

						JSONObject jsonRoom = array.optJSONObject(i);
						// Passing i + 1 keeps the index nonzero, so parseRoom also copies
						// room_name into the display name.
						Room roomData = parseRoom(jsonRoom, i + 1);
						lobbyData.rooms.add(roomData);
					}
				}
				lobbyData.isOK = true;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "lobby " + e);
			}
		}

		setLobbyData(lobbyData);

		return lobbyData;
	}
	
	/**
	 * Joins with the stored uid and name, then replaces roomData with the joined room, which is
	 * null when the join failed. On success room_id takes the id the server reports; otherwise it
	 * keeps the requested id and the server's error message is stored.
	 */
	public JoinRoom lobbyJoin(int room_id) {
		this.room_id = room_id;
		JoinRoom joinRoom = lobbyJoin(uid, name, room_id);
		this.roomData = joinRoom.room;

		if (joinRoom.room != null) {
			this.room_id = joinRoom.room.id;
			
		} else {
			setError_msg(joinRoom.error_msg);
		}
		return joinRoom;
	}
	
	/**
	 * Posts uid, name, room id and the account id from InfoEntry. isOK only means the reply
	 * parsed: room may still be null, with error and error_msg taken from the server.
	 */
	public JoinRoom lobbyJoin(String uid, String name, int room_id) {
		String url = server_url + "lobby/join";
		String result = "";
		JSONObject data = new JSONObject();
		try {
			data.put("uid", uid);
			data.put("name", name);
			data.put("room_id", room_id);
			data.put("slave_account", InfoEntry.getInstance().getSlaveId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity se = null;
		try {
			se = new StringEntity(data.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		if (simulateData) {
			result = "{\"room\": {\"status\": \"waiting\", \"room_name\": \"aaaa\", \"host\": \"BBFE275A-A0A8-54C3-8A1B-A4887BA19F42\", \"password\": \"\", \"id\": 2, \"your_index\": 1, \"players\": [{\"ready\": 0, \"type\": \"player\", \"uid\": \"BBFE275A-A0A8-54C3-8A1B-A4887BA19F42\", \"name\": \"kkkkk\"}, {\"ready\": 0, \"type\": \"player\", \"uid\": \"358394040169281\", \"name\": \"testName\"}, {\"ready\": 0, \"type\": \"com\", \"uid\": \"+com-2\", \"name\": \"Charles🐵\"}, {\"ready\": 0, \"type\": \"com\", \"uid\": \"+com-3\", \"name\": \"Philip🐵\"}], \"gid\": null, \"timeout\": 30, \"type\": \"public\", \"round\": 0}}";
		} else {
			try {
				result = Utils.postUrlDataJson(url, se);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "e " + e);
			}
		}
		JoinRoom joinRoom = new JoinRoom();

		if (!result.equals("") && !result.equals("408")) {
			try {
				JSONObject json = new JSONObject(result);
				JSONObject jsonRoom = json.optJSONObject("room");
				joinRoom.room = parseRoom(jsonRoom, 0);
				joinRoom.error_msg = json.optString("error_msg");
				joinRoom.error = json.optInt("error");
				joinRoom.isOK = true;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "lobbyJoin " + e);
			}
		}

		return joinRoom;
	}
	
	/**
	 * Returns null for a null object. Otherwise it parses the room and fills its display fields;
	 * for lobby entries, where the index is nonzero, it also copies room_name into the display
	 * name.
	 */
	public Room parseRoom(JSONObject jsonRoom, int index) {
		Room roomData;
		if (jsonRoom == null) {
			roomData = null;
		} else {
			roomData = parseRoomJSON(jsonRoom);
			addUIRoomData(roomData);
			if (index != 0) {
				roomData.setName(roomData.room_name);
			}

		}
		return roomData;
	}

	/**
	 * The opt getters turn missing keys into 0, false or an empty string instead of throwing.
	 * Player entries that are not objects are skipped, and the marker character is removed from
	 * every name.
	 */
	public Room parseRoomJSON(JSONObject jsonRoom) {
		Room roomData;

		if (jsonRoom == null) {
			roomData = null;
		} else {
			roomData = new Room();
			roomData.status = jsonRoom.optString("status");
			roomData.room_name = jsonRoom.optString("room_name");
			roomData.your_index = jsonRoom.optInt("your_index");
			roomData.player_count = jsonRoom.optInt("player_count");
			roomData.round = jsonRoom.optInt("round");

			ArrayList<Player> players = new ArrayList<Player>();
			JSONArray array = jsonRoom.optJSONArray("players");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					Player player = new Player();
					JSONObject jsonPlayer = array.optJSONObject(i);
					if (jsonPlayer != null) {
						player.ready = jsonPlayer.optInt("ready");
						player.type = jsonPlayer.optString("type");
						player.uid = jsonPlayer.optString("uid");
						player.name = jsonPlayer.optString("name").replace("🐵", "");
						player.slave_account = jsonPlayer.optString("slave_account");
						players.add(player);

					}
				}
			}
			roomData.players = players;
			roomData.host = jsonRoom.optString("host");
			// A JSON null gid, as in a waiting room, reads as 0 through optInt.
			roomData.gid = jsonRoom.optInt("gid");
			roomData.timeout = jsonRoom.optInt("timeout");
			roomData.password = jsonRoom.optString("password");
			roomData.type = jsonRoom.optString("type");
			roomData.id = jsonRoom.optInt("id");
			roomData.login_only = jsonRoom.optBoolean("login_only");
			roomData.isOK = true;
		}

		return roomData;
	}

	/**
	 * Formats each chat entry as name, colon and message, and replaces roomData.chatlog, using an
	 * empty list when there are no entries. chatlogLastID takes the id of the last entry and keeps
	 * its old value when the array is empty or missing.
	 */
	public void parseChatJSON(RefreshRoom roomData, JSONObject json) {
		ArrayList<String> chatlog = new ArrayList<String>();
		JSONArray array = json.optJSONArray("chatlog");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonChat = array.optJSONObject(i);
				if (jsonChat != null) {
					chatlog.add("" + jsonChat.optString("name") + " : " + jsonChat.optString("message"));
				}
			}
			roomData.chatlogLastID = array.optJSONObject(array.length() - 1).optInt("id");
		}
		roomData.chatlog = chatlog;
	}

	private String addZeroThree(int number) {
		return addZero(number, 3);
	}

	/**
	 * Pads on the left with zeros to the given width, and longer numbers stay as they are.
	 * Example: 7 with width 3 gives "007", and 1234 gives "1234".
	 */
	private String addZero(int number, int digit) {
		String out = "" + number;
		int addZero = digit - out.length();
		for (int i = 0; i < addZero; i++) {
			out = "0" + out;
		}
		return out;
	}

	/**
	 * Derives the lobby display fields. Only seats of type player are counted, so one player and
	 * three computer seats show "1/4" and the room is not full; it is full only when every seat is
	 * a player. A non-empty password marks it locked, a nonzero timeout marks a time limit, and
	 * round 0 shows as empty text. A null room passes through unchanged.
	 */
	public Room addUIRoomData(Room roomData) {
		if (roomData != null) {
			int numPlayer = 0;
			Player player;
			for (int i = 0; i < roomData.players.size(); i++) {
				player = roomData.players.get(i);
				if (player.type.equals("player")) {
					numPlayer++;
				}
			}

			roomData.setNumPlayer("" + String.valueOf(numPlayer) + "/" + String.valueOf(roomData.players.size()));
			roomData.setFull(!(numPlayer != roomData.players.size()));
			roomData.setLock(!roomData.password.equals(""));
			roomData.setTimeLimit(!(roomData.timeout == 0));
			String roundTxt = String.valueOf(roomData.round);
			if (roundTxt.equals("0")) {
				roomData.setRound("");
			} else {
				roomData.setRound(roundTxt);
			}
		}
		return roomData;
	}

	/**
	 * Stores the result as roomData even when it is null; room_id changes only when creation
	 * succeeded.
	 */
	public Room lobbyCreateRoom(String room_name, int timeout, int round, String password,
			boolean login_only) {
		Room roomData = lobbyCreateRoom(uid, name, room_name, timeout, round, password, login_only);
		if (roomData != null) {
			this.room_id = roomData.id;
		}
		this.roomData = roomData;
		return roomData;
	}

	/**
	 * Posts the room settings with uid, name and account id. Returns null on an empty or "408"
	 * reply, on a parse error, or when the reply has no room.
	 */
	public Room lobbyCreateRoom(String uid, String name, String room_name, int timeout, int round, String password,
			boolean login_only) {
		String url = server_url + "lobby/create_room";
		String result = "";
		JSONObject data = new JSONObject();
		try {
			data.put("name", name);
			data.put("uid", uid);
			data.put("room_name", room_name);
			data.put("timeout", timeout);
			data.put("round", round);
			data.put("password", password);
			data.put("slave_account", InfoEntry.getInstance().getSlaveId());
			data.put("login_only", login_only);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity se = null;
		try {
			se = new StringEntity(data.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (simulateData) {
			result = "{\"room\": {\"status\": \"waiting\", \"room_name\": \"aaaa\", \"your_index\": 0, \"round\": 0, \"players\": [{\"ready\": 0, \"type\": \"player\", \"uid\": \"BBFE275A-A0A8-54C3-8A1B-A4887BA19F42\", \"name\": \"kkkkk\"}, {\"ready\": 0, \"type\": \"com\", \"uid\": \"+com-1\", \"name\": \"Margaret🐵\"}, {\"ready\": 0, \"type\": \"com\", \"uid\": \"+com-2\", \"name\": \"Charles🐵\"}, {\"ready\": 0, \"type\": \"com\", \"uid\": \"+com-3\", \"name\": \"Philip🐵\"}], \"host\": \"BBFE275A-A0A8-54C3-8A1B-A4887BA19F42\", \"gid\": null, \"timeout\": 30, \"password\": \"\", \"type\": \"public\", \"id\": 1}}";
		} else {
			try {
				result = Utils.postUrlDataJson(url, se);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "e " + e);
			}
		}
		JSONObject jsonRoom;
		Room roomData = null;

		if (!result.equals("") && !result.equals("408")) {
			try {
				JSONObject json = new JSONObject(result);
				jsonRoom = json.optJSONObject("room");
				roomData = parseRoom(jsonRoom, 0);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "lobbyCreateRoom " + e);
			}
		}

		return roomData;
	}

	/**
	 * Sends the request first and checks the lock afterwards, so while the lock is on the reply is
	 * dropped, null returned and no state changed. Otherwise roomData follows the reply even to
	 * null, while gid and all_ready change only when a room came back. all_ready is true when the
	 * room status is "playing"; the reply's own all_ready field is not used here.
	 */
	public RefreshRoom lobbyRefresh(ArrayList<String> messages) {
		RefreshRoom refreshRoom = lobbyRefresh(uid, room_id, messages);

		if (getLockLobbyAPI()) {
			refreshRoom = null;

		} else {
			if (refreshRoom != null) {
				roomData = refreshRoom.room;
				if (refreshRoom.room != null) {
					setGid(refreshRoom.room.gid);
					setAll_ready(refreshRoom.room.status.equals("playing"));
				}
			}
		}
		return refreshRoom;
	}

	/**
	 * Posts the caller's pending messages as the chatlog array. Returns null on an empty or "408"
	 * reply; if parsing throws partway, the partly filled object is still returned.
	 */
	public RefreshRoom lobbyRefresh(String uid, int room_id, ArrayList<String> messages) {
		String url = server_url + "lobby/refresh_room";
		String result = "";

		JSONObject data = new JSONObject();
		try {
			data.put("uid", uid);
			data.put("room_id", room_id);
			JSONArray array = new JSONArray();
			for (int i = 0; i < messages.size(); i++) {
				String message = messages.get(i);
				array.put(message);
			}
			data.put("chatlog", array);
		} catch (JSONException e) {
			Log.e("toei", "lobbyRefresh e " + e);
			e.printStackTrace();
		}
		StringEntity se = null;
		try {
			se = new StringEntity(data.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (simulateData) {
			result = "{\"room\": {\"status\": \"waiting\", \"room_name\": \"aaaa\", \"host\": \"BBFE275A-A0A8-54C3-8A1B-A4887BA19F42\", \"password\": \"\", \"id\": 2, \"your_index\": 1, \"players\": [{\"ready\": 0, \"type\": \"player\", \"uid\": \"BBFE275A-A0A8-54C3-8A1B-A4887BA19F42\", \"name\": \"kkkkk\"}, {\"ready\": 0, \"type\": \"player\", \"uid\": \"358394040169281\", \"name\": \"testName\"}, {\"ready\": 0, \"type\": \"com\", \"uid\": \"+com-2\", \"name\": \"Charles🐵\"}, {\"ready\": 0, \"type\": \"com\", \"uid\": \"+com-3\", \"name\": \"Philip🐵\"}], \"gid\": null, \"timeout\": 30, \"type\": \"public\", \"round\": 0}}";
		} else {
			try {
				result = Utils.postUrlDataJson(url, se);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "lobbyRefresh e " + e);
			}
		}
		JSONObject jsonRoom;
		RefreshRoom roomData = null;

		if (!result.equals("") && !result.equals("408")) {
			try {
				roomData = new RefreshRoom();
				JSONObject json = new JSONObject(result);
				roomData.all_ready = json.optBoolean("all_ready");
				roomData.gid = json.optInt("gid");
				roomData.error_msg = json.optString("error_msg");
				roomData.error = json.optInt("error");
				jsonRoom = json.optJSONObject("room");
				roomData.room = parseRoom(jsonRoom, 0);
				parseChatJSON(roomData, json);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "lobbyRefresh " + e);
			}
		} else {
			Log.e("toei", "lobbyRefresh result empty");
		}
		return roomData;
	}

	public void lobbyLeave() {
		lobbyLeave(uid);
	}

	/**
	 * The reply is ignored and errors are only logged; nothing is sent when simulateData is set.
	 */
	public void lobbyLeave(String uid) {
		String url = server_url + "lobby/leave";

		JSONObject data = new JSONObject();
		try {
			data.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity se = null;
		try {
			se = new StringEntity(data.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (!simulateData) {
			try {
				Utils.postUrlDataJson(url, se);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "e " + e);
			}
		}
	}

	/**
	 * Null means the request failed, or that data is simulated.
	 */
	public RefreshRoom lobbyReady() {
		RefreshRoom refreshRoom = lobbyReady(uid);
		if (refreshRoom == null) {
			refreshRoom = null;
		}
		return refreshRoom;
	}

	/**
	 * In simulate mode no request is made, so the empty result makes this return null. Fills the
	 * same fields as a refresh, except the chat log.
	 */
	public RefreshRoom lobbyReady(String uid) {
		String url = server_url + "lobby/ready";
		String result = "";

		JSONObject data = new JSONObject();
		try {
			data.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity se = null;
		try {
			se = new StringEntity(data.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (!simulateData) {
			try {
				result = Utils.postUrlDataJson(url, se);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "e " + e);
			}
		}
		JSONObject jsonRoom;
		RefreshRoom roomData = null;

		if (!result.equals("") && !result.equals("408")) {
			try {
				roomData = new RefreshRoom();
				JSONObject json = new JSONObject(result);
				roomData.all_ready = json.optBoolean("all_ready");
				roomData.gid = json.optInt("gid");
				roomData.error_msg = json.optString("error_msg");
				roomData.error = json.optInt("error");
				jsonRoom = json.optJSONObject("room");
				roomData.room = parseRoom(jsonRoom, 0);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "lobbyRefresh " + e);
			}
		}
		return roomData;
	}

	/**
	 * Called with the stored uid by the keep-alive loop.
	 */
	public void keepOnline() {
		keepOnline(uid);
	}

	/**
	 * The reply is ignored and failures are only logged, so the loop keeps running.
	 */
	public void keepOnline(String uid) {
		String url = server_url + "keep_online";
		JSONObject data = new JSONObject();
		try {
			data.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity se = null;
		try {
			se = new StringEntity(data.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (!simulateData) {
			try {
				Utils.postUrlDataJson(url, se);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "e " + e);
			}
		}
	}

	/**
	 * Uses the stored uid and room_id.
	 */
	public boolean lobbyChat(String message) {
		return lobbyChat(uid, room_id, message);
	}

	/**
	 * Returns the server's sendchat flag; any failure, and simulate mode, give false.
	 */
	public boolean lobbyChat(String uid, int room_id, String message) {
		String url = server_url + "lobby/sendchat";
		String result = "";

		JSONObject data = new JSONObject();
		try {
			data.put("uid", uid);
			data.put("room_id", room_id);
			data.put("message", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity se = null;
		try {
			se = new StringEntity(data.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (!simulateData) {
			try {
				result = Utils.postUrlDataJson(url, se);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "e " + e);
			}
		}
		boolean status = false;

		if (!result.equals("") && !result.equals("408")) {
			try {
				JSONObject json = new JSONObject(result);
				status = json.optBoolean("sendchat");
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "lobbyChat " + e);
			}
		}
		return status;
	}

	public LoginData loginSlave(Activity activity) {
		return loginSlaveSub(uid, activity);
	}

	/**
	 * Sends the Facebook token and id saved in InfoEntry along with the player name and device
	 * uid. success comes from the "logined" flag; on an empty, "408" or unreadable reply the
	 * LoginData keeps its defaults.
	 */
	private LoginData loginSlaveSub(String uid, Activity activity) {
		String url = server_url + "member/login";
		String result = "";
		InfoEntry entry = InfoEntry.getInstance(activity.getResources().getString(R.string.app_name), activity);

		JSONObject data = new JSONObject();
		try {
			data.put("fb_access_token", entry.getFbAccessToken());
			data.put("fb_uid", entry.getFbId());
			data.put("name", name);
			data.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity se = null;
		try {
			se = new StringEntity(data.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (!simulateData) {
			try {
				result = Utils.postUrlDataJson(url, se);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "e " + e);
			}
		}
		LoginData loginData = new LoginData();

		if (!result.equals("") && !result.equals("408")) {
			try {
				JSONObject json = new JSONObject(result);
				loginData.success = json.optBoolean("logined");
				loginData.slave_account = json.optString("slave_account");
				loginData.error_msg = json.optString("error_msg");

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "LoginSlave " + e);
			}
		}
		return loginData;
	}

	public LoginData register(Activity activity, String slave_account) {
		return registerSub(uid, activity, slave_account);
	}

	/**
	 * Same shape as the login call, but sends the chosen account name and the player name as
	 * displayname; success comes from "registered".
	 */
	private LoginData registerSub(String uid, Activity activity, String slave_account) {
		String url = server_url + "member/register";
		String result = "";
		InfoEntry entry = InfoEntry.getInstance(activity.getResources().getString(R.string.app_name), activity);

		JSONObject data = new JSONObject();
		try {
			data.put("displayname", name);
			data.put("fb_access_token", entry.getFbAccessToken());
			data.put("fb_uid", entry.getFbId());
			data.put("slave_account", slave_account);
			data.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity se = null;
		try {
			se = new StringEntity(data.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (!simulateData) {
			try {
				result = Utils.postUrlDataJson(url, se);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "e " + e);
			}
		}
		LoginData loginData = new LoginData();

		if (!result.equals("") && !result.equals("408")) {
			try {
				JSONObject json = new JSONObject(result);
				loginData.success = json.optBoolean("registered");
				loginData.slave_account = json.optString("slave_account");
				loginData.error_msg = json.optString("error_msg");

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "register " + e);
			}
		}
		return loginData;
	}

	public LoginData available(Activity activity, String slave_account) {
		return availableSub(uid, activity, slave_account);
	}

	/**
	 * Asks the server whether an account name can be used; success comes from "available".
	 */
	private LoginData availableSub(String uid, Activity activity, String slave_account) {
		String url = server_url + "member/available";
		String result = "";
		InfoEntry.getInstance(activity.getResources().getString(R.string.app_name), activity);

		JSONObject data = new JSONObject();
		try {
			data.put("slave_account", slave_account);
			data.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity se = null;
		try {
			se = new StringEntity(data.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (!simulateData) {
			try {
				result = Utils.postUrlDataJson(url, se);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "e " + e);
			}
		}
		LoginData loginData = new LoginData();

		if (!result.equals("") && !result.equals("408")) {
			try {
				JSONObject json = new JSONObject(result);
				loginData.success = json.optBoolean("available");
				loginData.slave_account = json.optString("slave_account");
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "available " + e);
			}
		}
		return loginData;
	}
	
	/**
	 * Logs in to Facebook first. When the session is open, the runnable shows the loading dialog
	 * on the UI thread and issues the me request, whose result goes to callback. Nothing happens
	 * if the activity is finishing by then.
	 */
	public void getInfo(final Activity activity, final Request.GraphUserCallback callback) {
		Login(activity, new Runnable() {
			public void run() {
				if (!activity.isFinishing()) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							showLoadingDialog(activity);
						}
					});

					getInfoSub(callback);
				}

			}
		}, null);
	}

	/**
	 * Runs the request asynchronously. With no active session it only logs, and callback is never
	 * called.
	 */
	public void getInfoSub(Request.GraphUserCallback callback) {

		Session session = Session.getActiveSession();
		if (session != null) {
			Request request = Request.newMeRequest(session, callback);
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		} else {
			Log.e("toei", "session null");
		}
	}

	/**
	 * True when every element of subset is in superset, so an empty subset gives true.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}
	
	private void Login(final Activity activity, final Runnable runnable, final Runnable callbackError) {
		Login2(activity, runnable);
	}
	
	/**
	 * Makes sure an active session exists and runs runnable once it is open. A new session that
	 * loaded a cached token is opened straight away, and the runnable then runs from the status
	 * callback. An existing session first loses all earlier callbacks, so runnables from earlier
	 * flows do not fire again. After that, updateView either runs the runnable now or opens the
	 * session.
	 */
	public void Login2(Activity activity, Runnable runnable) {
		Session.StatusCallback statusCallback = new SessionStatusCallback(activity, runnable);

		Session session = Session.getActiveSession();
		if (session == null) {
			if (session == null) {
				session = new Session(activity);
			}

			Session.setActiveSession(session);

			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(activity).setCallback(statusCallback));
				return;
			}
		} else {
			session.removeAllCallback();
		}
		updateView(activity, statusCallback, runnable);

	}

	/**
	 * When the session is already open, the callback is registered and the runnable runs at once;
	 * a later state change with the session still open runs it again through that callback.
	 * Otherwise the private Login2 overload opens the session with the callback.
	 */
	private void updateView(Activity activity, Session.StatusCallback statusCallback, Runnable runnable) {
		Session session = Session.getActiveSession();
		if (session.isOpened()) {
			session.addCallback(statusCallback);
			runnable.run();
		} else {
			Login2(activity, statusCallback);
		}
	}
	
	/**
	 * A session that is neither open nor closed is opened for read in place. A closed session
	 * cannot be reopened, so openActiveSession builds a new one and may show the login screen.
	 */
	private void Login2(Activity activity, Session.StatusCallback statusCallback) {
		Session session = Session.getActiveSession();
		if (!session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(activity).setCallback(statusCallback));
		} else {
			Session.openActiveSession(activity, true, statusCallback);
		}
	}

	
	/**
	 * Links session state changes to the follow-up step of one login flow.
	 */
	public class SessionStatusCallback implements Session.StatusCallback {
		Activity activity;
		
		Runnable runnable;

		public SessionStatusCallback(Activity activity, Runnable runnable) {
			this.activity = activity;
			
			this.runnable = runnable;
		}

		/**
		 * Checks the active session rather than the one passed in. When it is open, the access
		 * token is saved to InfoEntry preferences before the runnable runs, so server calls that
		 * read the token see the new one. Other states that come without an exception are ignored.
		 */
		public void call(Session session, SessionState state, Exception exception) {
			Session activeSession = Session.getActiveSession();

			if (activeSession.isOpened()) {
				String AccessToken = activeSession.getAccessToken();
				InfoEntry entry = InfoEntry.getInstance(activity.getResources().getString(R.string.app_name), activity);
				entry.setFbAccessToken(AccessToken);
				entry.savePreference(activity);
				runnable.run();
			} else if (exception != null) {
				// A failed sign-in goes on to the me request, whose error the screen reports.
				runnable.run();
			}
		}
	}

	/**
	 * Clearing the token also removes the cached one, so the next Login2 finds no saved token and
	 * must open a session anew.
	 */
	public void Logout() {
		Session session = Session.getActiveSession();
		if (session != null) {
			if (!session.isClosed()) {
				session.closeAndClearTokenInformation();
			}
		}
	}

	/**
	 * Posts to the feed only when the session holds every permission in PERMISSIONS. Otherwise the
	 * first pass asks for publish permission. After the grant, the login callback still on the
	 * session runs the share runnable again, which calls this method once more. If the permission
	 * is still missing on that second pass, the callbacks are removed and the loading dialog
	 * closed, which ends the loop. With no session it only logs.
	 */
	public void publishStory(Activity activity, final String photoUrl, final String winNumber, final Request.Callback callback, final Runnable callbackError) {
		Session session = Session.getActiveSession();
		if (session != null) {
			List<String> permissions = session.getPermissions();
			if (!isSubsetOf(PERMISSIONS, permissions)) {
				if (isLoopRequestfbPermission) {

					session.removeAllCallback();
					activity.runOnUiThread(new Runnable() {
						public void run() {
							Engine.getInstance().dismissLoadingDialog();
						}
					});

				} else {
					isLoopRequestfbPermission = true;
					pendingPublishReauthorization = true;

					
					Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, PERMISSIONS);

					
					session.requestNewPublishPermissions(newPermissionsRequest);

				}
			} else {
				// The post text carries the player name and the win count, and picture points at
				// the uploaded snapshot.
				Bundle postParams = new Bundle();
				postParams.putString("name", String.format("ถ้าคุณแน่ อย่าแพ้ \"%s\"", name));
				postParams.putString("caption", null);
				postParams.putString("description", String.format("%s เป็น \"คิง\" %s ครั้ง เรามั่นใจว่าคุณเล่นเก่งกว่าชัวร์ โหลด Slave ใน App Store หรือ Play Store เพื่อล้ม \"%s\" !!", name, winNumber, name));
				postParams.putString("link", "http://www.facebook.com/example.page");
				postParams.putString("picture", photoUrl);
			
				Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);
				RequestAsyncTask task = new RequestAsyncTask(request);

				task.execute();
			}
		} else {
			Log.e("toei", "session null");
		}
	}

	/**
	 * Snapshots the view, uploads it, then starts the Facebook share. The upload blocks the
	 * calling thread, while the dialog and login work is posted to the UI thread. An empty upload
	 * URL runs callbackError there instead, and nothing happens when the activity is finishing or
	 * view is null.
	 */
	public void shareFB(final View view, final Activity activity, final String winNumber, final Request.Callback callback, final Runnable callbackError,
			final int x, final int y, final int width) {
		if (!activity.isFinishing()) {
			if (view != null) {

				Bitmap bitmap = snapShot(view, x, y, width);
				final String url = postUrlDataMime4j(bitmap);
				bitmap.recycle();

				if (url.equals("")) {
					Log.e("toei", "url" + url);
					activity.runOnUiThread(callbackError);
				} else {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							if (!activity.isFinishing()) {
								dismissLoadingDialog();
								// Cleared so that publishStory may ask for permission once during
								// this share.
								isLoopRequestfbPermission = false;
								Login(activity, new Runnable() {
									public void run() {
										activity.runOnUiThread(new Runnable() {
											public void run() {
												showLoadingDialog(activity);
											}
										});
										publishStory(activity, url, winNumber, callback, callbackError);
									}
								}, callbackError);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Logs in, then shows the friend request dialog.
	 */
	public void fbookinvite(final Activity activity, Request.GraphUserCallback callback) {
		Login(activity, new Runnable() {
			public void run() {
				sendRequestDialog(activity);
			}
		}, null);
	}

	/**
	 * Uses the active session. A cancelled dialog ends silently; any other error shows a
	 * connection alert.
	 */
	private void sendRequestDialog(final Activity activity) {
		Bundle params = new Bundle();
		params.putString("message", "Check out this awesome app.");

		
		WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(activity, Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

			public void onComplete(Bundle values, FacebookException error) {
				if (error != null) {

					if (!(error instanceof FacebookOperationCanceledException)) {
						CrieUtils.showAlert(activity, "Cannot connect to the Internet.\nPlease try again", "Slave");
					}
				} else {
					values.getString("request");
				}

			}

		}).build();
		requestsDialog.show();

	}

	/**
	 * Reads the view's drawing cache, crops a width by width square at x, y unless width is -1,
	 * and scales the result to 230 by 230. Example: width 400 crops a 400-pixel square, which is
	 * then shrunk to 230 pixels per side. The cache is switched off again before returning.
	 */
	public Bitmap snapShot(View view, int x, int y, int width) {
		view.setDrawingCacheEnabled(true);
		int imgSize = 230;
		Bitmap bitmap = view.getDrawingCache();
		if (width != -1) {
			Bitmap tmp = Bitmap.createBitmap(bitmap, x, y, width, width);
			bitmap.recycle();
			bitmap = null;
			bitmap = tmp;
		}

		Bitmap tmp = Bitmap.createScaledBitmap(bitmap, imgSize, imgSize, true);
		bitmap.recycle();
		bitmap = tmp;
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * Multiplies each side by its factor and truncates: a 100 by 50 bitmap with factors 0.5 and
	 * 0.5 becomes 50 by 25.
	 */
	private Bitmap scale(Bitmap bmp, double px, double py) {
		Bitmap bmpResize = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * px), (int) (bmp.getHeight() * py), true);
		return bmpResize;

	}

	/**
	 * Expects a JSON reply with Status and Url. It returns Url only when Status is 200; any other
	 * status, a parse error or an empty reply gives an empty string, which shareFB treats as
	 * failure.
	 */
	public String postUrlDataMime4j(Bitmap picture) {
		String result = postUrlDataMime4jSub(picture);
		String url = "";
		if (!result.equals("")) {
			try {
				JSONObject json = new JSONObject(result);
				int status = json.optInt("Status");
				if (status == 200) {
					url = json.optString("Url");
				} else {
					String error = json.optString("Error");
					Log.e("toei", "share fb error " + error);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("toei", "share fb " + e);
			}
		}
		Log.i("toei", "url" + url);
		return url;
	}

	/**
	 * Encodes the bitmap as PNG, where the quality argument has no effect, and posts it as the
	 * "photo" part of a multipart form. Returns the raw reply body, or an empty string when any
	 * step throws.
	 */
	public String postUrlDataMime4jSub(Bitmap picture) {
		String websiteData = "";
		String url = upload_url;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost request = new HttpPost(url);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] photo_byte = stream.toByteArray();
			ByteArrayBody sphoto = new ByteArrayBody(photo_byte, "image/png", "slave-score.png");

			MultipartEntity requestContent = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			requestContent.addPart("photo", sphoto);
			request.setEntity(requestContent);
			HttpResponse res = httpClient.execute(request);
			InputStream data = res.getEntity().getContent();
			websiteData = Utils.generateString(data);
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("toei", "error in postURL data", e);
		}
		return websiteData;
	}

	/**
	 * Counts calls while the rate prompt is enabled. When the prompt is triggered, it stores the
	 * current time, resets the count, turns the prompt off and calls Utils.updateVersion. With no
	 * stored date the old calendar is now, so only the count can trigger it: from a count of 0,
	 * the fifth call does.
	 */
	public void checkAndShowRateApp(Activity activity) {
		boolean isShowRate = InfoEntry.getInstance().isShowRate();
		if (isShowRate) {
			int count = InfoEntry.getInstance().getRateCount();
			String datetxt = InfoEntry.getInstance().getRateDate();
			Calendar oldCalendar = Calendar.getInstance();

			if (!datetxt.equals("")) {
				oldCalendar.setTimeInMillis(Long.parseLong(datetxt));
			}

			Calendar newCalendar = Calendar.getInstance();

			count++;

			// show the rate prompt after 5 calls or when more than 2 days have passed
			if (count >= 5 || (oldCalendar != null && (newCalendar.getTimeInMillis() - oldCalendar.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS > 2)) {
				InfoEntry.getInstance().setRateDate("" + newCalendar.getTimeInMillis());
				InfoEntry.getInstance().setRateCount(0);
				InfoEntry.getInstance().setShowRate(false);
				Utils.updateVersion(activity, isKindle);
			} else {
				InfoEntry.getInstance().setRateCount(count);
			}
			// Saved on every call, so the count survives restarts.
			InfoEntry.getInstance().savePreference(activity);
		}

	}

	/**
	 * Returns one cached banner built on first use with the given activity; later activities get
	 * the same view.
	 */
	public AdView getBanner(Activity activity) {
		if(adView2 == null) {
			adView2 = newBanner(activity);
		}
		return adView2;
	}

	/**
	 * Drops the cached banner so that the next one is built with this activity.
	 */
	public AdView getNewBanner(Activity activity) {
		adView2 = null;
		return getBanner(activity);
	}
	
	/**
	 * Builds the banner with wrap-content size and a white background. Its listener logs loads and
	 * clicks as Flurry events and only writes the rest to the log.
	 */
	private AdView newBanner(Activity activity) {
		final AdView adView2 = new AdView(activity, "inappad", "interstitial", false, false, "fade");

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		adView2.setLayoutParams(params);

		adView2.setBackgroundColor(Color.WHITE);
		
		adView2.setAdListener(new AdListener.MraidAdListener() {
			
			
			// Called when there are no ads to display
			@Override
			public void noAdAvailableListener() {
				Log.i("toei", "adView noAdAvailableListener ");
			}

			@Override
			public void onErrorListener(String message) {
				Log.d("toei", "adView onErrorListener " + message);
			}

			@Override
			public void onAdLoadingListener() {

			}

			@Override
			public void onAdLoadedListener() {
				FlurryAgent.logEvent("ShowAirPushBanner");
			}

			@Override
			public void onCloseListener() {
			}

			@Override
			public void onAdExpandedListner() {
			}

			@Override
			public void onAdClickListener() {
				FlurryAgent.logEvent("ClickedAirPushBanner");
			}
		});
		// Starts hidden; showing it is left to the caller.
		adView2.setVisibility(View.GONE);
		return adView2;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setRoomData(Room roomData) {
		this.roomData = roomData;
	}

	public Room getRoomData() {
		return roomData;
	}

	public void setLobbyData(Lobby lobbyData) {
		this.lobbyData = lobbyData;
	}

	public Lobby getLobbyData() {
		return lobbyData;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public int getGid() {
		return gid;
	}

	public void setAll_ready(boolean all_ready) {
		this.all_ready = all_ready;
	}

	public boolean isAll_ready() {
		return all_ready;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public String getError_msg() {
		return error_msg;
	}

	public Typeface getFont() {
		return font;
	}

	public void setFont(Typeface font) {
		this.font = font;
	}

	public boolean isRefreshLobby() {
		return isRefreshLobby;
	}

	public void setRefreshLobby(boolean isRefreshLobby) {
		this.isRefreshLobby = isRefreshLobby;
	}

	public boolean isCloseApp() {
		return closeApp;
	}

	public void setCloseApp(boolean closeApp) {
		this.closeApp = closeApp;
	}

	public int getQid() {
		return qid;
	}

	public void setQid(int qid) {
		this.qid = qid;
	}

	/**
	 * Read by lobbyRefresh after each request to decide whether to keep the reply.
	 */
	public Boolean getLockLobbyAPI() {
		synchronized (lockLobbyAPI) {
			return lockLobbyAPI;
		}
	}

	public void setLockLobbyAPI(Boolean lockLobbyAPI) {
		synchronized (this.lockLobbyAPI) {
			this.lockLobbyAPI = lockLobbyAPI;
		}
	}

	public boolean isFromLobby() {
		return fromLobby;
	}

	public void setFromLobby(boolean fromLobby) {
		this.fromLobby = fromLobby;
	}

	public long getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(long lastLogin) {
		this.lastLogin = lastLogin;
	}

	/**
	 * Loads the drawable on first use and caches it for later calls.
	 */
	public Drawable getFBCoin(Activity activity) {
		if (this.facebook_coin == null) {
			this.facebook_coin = activity.getResources().getDrawable(R.drawable.facebook_coin);
		}
		return facebook_coin;
	}

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public boolean isLobby() {
		return isLobby;
	}

	public void setLobby(boolean isLobby) {
		this.isLobby = isLobby;
	}

}
