/*
 * Checks that the four settings toggles flip their icons, that back drops the changes, and that
 * Done stores them in shared preferences. A fresh launch must then read the stored values back.
 * TOGGLES, ON, OFF and icons are shared with SoundTest, which turns the same toggles off.
 */
package th.co.fenmeren.slave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings toggles are saved by Done and dropped by back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Order matters: index i here matches index i of ON and OFF and of the preference keys checked
	 * in the test.
	 */
	static final String[] TOGGLES = {"txtMusic", "txtSound", "txtVibration", "txtHint"};

	/** The resources of the four toggles' icons as the screen shows them. */
	static int[] icons(AppDriver app) {
		int[] out = new int[TOGGLES.length];
		for (int i = 0; i < TOGGLES.length; i++) {
			// The left compound drawable, index 0, carries the icon; Robolectric's shadow gives
			// the resource it was made from, so icons compare by resource id.
			out[i] = shadowOf(((TextView) app.view(TOGGLES[i])).getCompoundDrawables()[0]).getCreatedFromResId();
		}
		return out;
	}

	static final int[] ON = {R.drawable.button_music_setting_on, R.drawable.button_soundfx_setting_on,
			R.drawable.button_vibration_setting_on, R.drawable.button_hint_setting_on};
	static final int[] OFF = {R.drawable.button_music_setting_off, R.drawable.button_soundfx_setting_off,
			R.drawable.button_vibration_setting_off, R.drawable.button_hint_setting_off};

	@Test
	public void doneSavesTheTogglesAndBackDropsThem() throws Exception {
		// Storing a name first skips the name screen, so launch opens the main menu.
		AppDriver.stored().edit().putString("username", "Alice").commit();
		AppDriver app = new AppDriver().launch();
		app.click("btn_setting").current(SettingActivity.class);
		// Every toggle starts on, so one click each turns all four off.
		for (String t : TOGGLES) {
			app.click(t);
		}
		assertArrayEquals(OFF, icons(app));
		app.click("imgBack").current(MainMenuActivity.class);
		app.click("btn_setting").current(SettingActivity.class);
		// Back discarded the changes, so all four are on again.
		assertArrayEquals(ON, icons(app));

		for (String t : TOGGLES) {
			app.click(t);
		}
		app.click("imgDone").current(MainMenuActivity.class);
		SharedPreferences stored = AppDriver.stored();
		for (String key : new String[] {"music", "sound", "vibration", "hint"}) {
			// The default is true, so a missing key fails too: each key must be stored as false.
			assertFalse(key, stored.getBoolean(key, true));
		}
		app.close();

		// A new driver relaunches the app; seeing OFF proves the settings screen reads the stored
		// values.
		app = new AppDriver().launch();
		app.click("btn_setting").current(SettingActivity.class);
		assertArrayEquals(OFF, icons(app));
		app.close();
	}
}
