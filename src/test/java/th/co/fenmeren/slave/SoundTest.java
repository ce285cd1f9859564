/*
 * Checks that the music, the button and card sounds and the turn's vibration follow the settings.
 * It records every Robolectric media player the app creates and reads the vibrator shadow. A test
 * walks from the main menu through a new room into a game until the countdown of the player's turn
 * shows. With default settings sounds play and the phone vibrates 500 ms; with all toggles off no
 * new player is made and nothing vibrates. The @Before hooks must be in place before the app
 * launches.
 */
package th.co.fenmeren.slave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Game music, button and card sounds (and the turn's vibration) follow the settings.
 * Every media player the app makes is recorded; the sounds are long enough to be still playing when
 * looked at.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	private static final int[] MUSIC = {R.raw.bg1, R.raw.bg2, R.raw.bg3, R.raw.bg4, R.raw.bg5};
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void recordPlayers() {
		// Every source gets a MediaInfo with a 600000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Each created player's shadow is appended to players in creation order; the list belongs
		// to this test instance.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/**
	 * True if any recorded player whose source is one of the given resources is STARTED; for
	 * example, playing(MUSIC) passes while bg3 plays.
	 */
	private boolean playing(int... sounds) {
		for (ShadowMediaPlayer p : players) {
			for (int s : sounds) {
				if (p.getSourceResId() == s && p.getState() == ShadowMediaPlayer.State.STARTED) {
					return true;
				}
			}
		}
		return false;
	}

	private static long vibrated() {
		// Robolectric's vibrator shadow gives the length of the last vibration asked for; 0 means
		// none was.
		return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/** From the menu through a new room with three com seats into the game, until the player's turn. */
	private static void playUntilMyTurn(AppDriver app) {
		app.click("btn_quick_play").current(RegisterActivity.class);
		app.click("imgLater").current(LobbyActivity.class);
		app.click("btn_create_plus").current(NewRoomActivity.class);
		app.type("editTextRoomName", "Den").click("imgDone").current(RoomActivity.class);
		app.click("imgReady");
		PlayActivity play = app.current(PlayActivity.class);
		TextView countdown = (TextView) play.findViewById(R.id.txtTime);
		// The countdown text appears only on the player's turn; 30 s leaves time for the com seats
		// to play first.
		app.waitFor(() -> countdown.getText().length() > 0, 30000);
	}

	@Test
	public void musicAndSoundsPlayByDefault() throws Exception {
		AppDriver app = new AppDriver().launch();
		app.type("editTextName", "Alice").click("imgDone").current(MainMenuActivity.class);
		// The Done click on the name screen has already played the button sound.
		assertTrue(playing(R.raw.button_press));
		playUntilMyTurn(app);
		assertTrue(playing(MUSIC));
		assertEquals(500, vibrated());
		// Card slaps may come after the turn starts, so this waits instead of asserting at once.
		app.waitFor(() -> playing(R.raw.card_slap_multiple), 30000);
		app.close();
	}

	@Test
	public void settingsOffSilenceTheGame() throws Exception {
		AppDriver.stored().edit().putString("username", "Alice").commit();
		AppDriver app = new AppDriver().launch();
		app.click("btn_setting").current(SettingActivity.class);
		for (String t : SettingsTest.TOGGLES) {
			app.click(t);
		}
		app.click("imgDone").current(MainMenuActivity.class);
		// Counting after the menu click means any new player would come from the game itself.
		int made = players.size();
		playUntilMyTurn(app);
		assertEquals("media players made", made, players.size());
		assertEquals(0, vibrated());
		// The game's own pause menu shows the saved settings.
		app.click("imgButtonMenu");
		// The pause menu uses the same toggle view ids, so the settings helper reads it too.
		assertArrayEquals(SettingsTest.OFF, SettingsTest.icons(app));
		app.close();
	}
}
