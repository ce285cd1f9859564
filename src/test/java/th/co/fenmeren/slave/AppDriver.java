package th.co.fenmeren.slave;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import gameserver.GameServer;
import th.co.fenmeren.slave.engine.Engine;
import th.co.fenmeren.slave.model.Card;

/**
 * Runs the app under Robolectric as a user would: starts the game-server stand-in on this machine,
 * points the engine's addresses at it, launches MainActivity and follows every screen the app starts
 * or finishes. Used by the README's start (AppStart) and by the tests.
 */
public class AppDriver {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private Dialog seenDialog;
	private final List<Intent> opened = new ArrayList<Intent>();

	public AppDriver() throws Exception {
		String serverUrl = GameServer.start();
		// The app's singletons live across tests in one class loader: each run starts clean.
		resetStatic(Engine.class, "instance", null);
		resetStatic(th.co.fenmeren.slave.engine.InfoEntry.class, "instance", null);
		com.facebook.Session.setActiveSession(null);
		Engine.shouldRestart = true;
		Engine.server_url = serverUrl;
		Engine.rank_url = serverUrl + "ranking/";
		Engine.upload_url = serverUrl + "upload";
	}

	private static void resetStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Launches the splash screen and waits until it has handed over to the next screen. */
	public AppDriver launch() {
		start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		waitFor(() -> !(current() instanceof MainActivity), 10000);
		return this;
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T current(Class<T> screen) {
		waitFor(() -> screen.isInstance(current()), 10000);
		return (T) current();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (cls.isInstance(stack.get(i).get())) {
					while (stack.size() > i) {
						stack.get(stack.size() - 1).get().finish();
						pop();
					}
					break;
				}
			}
		}
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null && !below.get().isFinishing()) {
			below.pause();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		stack.add(c);
		c.setup();
		if (below != null && !below.get().isFinishing()) {
			below.stop();
		}
	}

	private void pop() {
		ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
		top.pause().stop().destroy();
	}

	/** Runs the main looper, follows started and finished screens; true when nothing changed. */
	private boolean step() {
		shadowOf(Looper.getMainLooper()).idle();
		boolean changed = false;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() == null) {
				System.out.println("[app opens " + next.getAction() + " " + next.getData() + "]");
				opened.add(next);
				continue;
			}
			start(next);
			changed = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing() || stack.get(i).get().isDestroyed()) {
				boolean top = i == stack.size() - 1;
				ActivityController<? extends Activity> c = stack.remove(i);
				if (!c.get().isDestroyed()) {
					c.pause().stop().destroy();
				}
				if (top && !stack.isEmpty()) {
					stack.get(stack.size() - 1).restart().resume();
				}
				changed = true;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return !changed;
	}

	/** Lets background work and the UI thread run for the given time. */
	public AppDriver settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			step();
			sleep(50);
		} while (System.currentTimeMillis() < end);
		return this;
	}

	public AppDriver waitFor(Callable<Boolean> condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			step();
			try {
				if (condition.call()) {
					return this;
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out on " + describe());
			}
			sleep(50);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public View view(String idName) {
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "th.co.fenmeren.slave");
		View v = null;
		Dialog d = dialog();
		if (d != null) {
			v = d.findViewById(id);
		}
		if (v == null) {
			v = current().findViewById(id);
		}
		if (v == null) {
			throw new AssertionError("no view " + idName + " on " + describe());
		}
		return v;
	}

	public String text(String idName) {
		return ((TextView) view(idName)).getText().toString();
	}

	public boolean shown(String idName) {
		return view(idName).isShown();
	}

	public AppDriver click(String idName) {
		View v = view(idName);
		if (!v.isShown()) {
			throw new AssertionError(idName + " is not shown on " + describe());
		}
		v.performClick();
		step();
		return this;
	}

	/** Taps the row at position of the list view with the given id. */
	public AppDriver clickItem(String listIdName, int position) {
		ListView list = (ListView) view(listIdName);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		step();
		return this;
	}

	/** Sends a request to the game server as another client would (e.g. another player); returns the reply. */
	public JSONObject server(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Engine.server_url + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes("UTF-8"));
		Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		String reply = in.hasNext() ? in.next() : "";
		in.close();
		return new JSONObject(reply);
	}

	/** Touches a view as a finger does: presses it, moves by (dx, dy) unless both are 0, and lifts. */
	/** The card with this serial on the game screen (each card is in one place). */
	public Card card(int serial) {
		List<Card> found = new ArrayList<Card>();
		findCards(current().getWindow().getDecorView(), serial, found);
		for (Card c : found) {
			if (c.isShown()) {
				return c;
			}
		}
		throw new AssertionError("no card " + serial + " on " + describe());
	}

	private static void findCards(View v, int serial, List<Card> out) {
		if (v instanceof Card && ((Card) v).cardSerial == serial) {
			out.add((Card) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				findCards(((ViewGroup) v).getChildAt(i), serial, out);
			}
		}
	}

	public AppDriver touch(View v, float dx, float dy) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		long down = SystemClock.uptimeMillis();
		float x = at[0] + 1, y = at[1] + 1;
		motion(v, down, MotionEvent.ACTION_DOWN, x, y);
		if (dx != 0 || dy != 0) {
			motion(v, down, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		}
		motion(v, down, MotionEvent.ACTION_UP, x + dx, y + dy);
		step();
		return this;
	}

	private static void motion(View v, long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	public AppDriver type(String idName, String text) {
		((EditText) view(idName)).setText(text);
		step();
		return this;
	}

	/** Presses the keyboard's action key (Done, Enter) in a text field. */
	public AppDriver enter(String idName) {
		((TextView) view(idName)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		step();
		return this;
	}

	/** The player's stored settings, as the app keeps them between runs (InfoEntry's preferences). */
	public static SharedPreferences stored() {
		Context c = RuntimeEnvironment.getApplication();
		return c.getSharedPreferences(c.getString(R.string.app_name), Context.MODE_PRIVATE);
	}

	/** What the app opened outside itself (web pages, the store), in order. */
	public List<Intent> opened() {
		return opened;
	}

	public AppDriver back() {
		current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		step();
		return this;
	}

	/** The dialog now on screen, if any. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Presses a button of the alert on screen: which is AlertDialog.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL. */
	public AppDriver answer(int which) {
		Dialog d = dialog();
		if (!(d instanceof AlertDialog)) {
			throw new AssertionError("no alert on " + describe());
		}
		((AlertDialog) d).getButton(which).performClick();
		step();
		return this;
	}

	/** The texts the user sees: the screen's shown text views, then those of a dialog on top. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		List<?> hand = new ArrayList<Object>();
		if (current() instanceof PlayActivity) {
			try {
				Field f = PlayActivity.class.getDeclaredField("cards");
				f.setAccessible(true);
				hand = new ArrayList<Object>((List<?>) f.get(current()));
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
		if (current() != null) {
			collect(current().getWindow().getDecorView(), out, hand);
		}
		Dialog d = dialog();
		if (d != null) {
			collect(d.getWindow().getDecorView(), out, hand);
		}
		return out;
	}

	private static void collect(View v, List<String> out, List<?> hand) {
		if (!v.isShown()) {
			return;
		}
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		if (v instanceof Card) {
			// A card of the hand or on the table, by its serial (1-4 are the 3s, 49-52 the 2s).
			Card c = (Card) v;
			out.add(hand.contains(c) ? "card " + c.cardSerial + (c.isSelect ? " (selected)" : "") : "table card " + c.cardSerial);
		} else if (v instanceof EditText && v.getId() != View.NO_ID) {
			// A field the user can type in, with the name that type takes.
			out.add("[" + text + "] <" + v.getResources().getResourceEntryName(v.getId()) + ">");
		} else if (v.hasOnClickListeners() && v.getId() != View.NO_ID) {
			// What the user can tap, with the name that click takes.
			if (text.isEmpty() && v.getContentDescription() != null) {
				text = v.getContentDescription().toString();
			}
			out.add(text + " <" + v.getResources().getResourceEntryName(v.getId()) + ">");
		} else if (!text.isEmpty()) {
			out.add(text);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out, hand);
			}
		}
	}

	public String describe() {
		Activity a = current();
		return (a == null ? "no screen" : a.getClass().getSimpleName()) + " " + texts();
	}

	/** Leaves the app: every open screen is closed. */
	public void close() {
		Engine.getInstance().stopThreadKeepAlive();
		while (!stack.isEmpty()) {
			stack.get(stack.size() - 1).get().finish();
			pop();
		}
	}
}
