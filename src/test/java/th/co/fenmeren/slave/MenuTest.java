/*
 * Checks the main menu and the screens it opens. A stored user name lets the app start at the menu
 * without the name screen. Each test launches and closes its own driver, so a test can relaunch
 * with changed stored settings partway through.
 */
package th.co.fenmeren.slave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import th.co.fenmeren.slave.utils.Utils;

/** The main menu and the screens it opens (Help, About). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Before
	public void namedPlayer() {
		// Stored before every launch; this is why launch() lands on MainMenuActivity rather than
		// on the name entry screen.
		AppDriver.stored().edit().putString("username", "Alice").commit();
	}

	@Test
	public void menuOpensNameSettingHelpAndAbout() throws Exception {
		AppDriver app = new AppDriver().launch();
		app.current(MainMenuActivity.class);
		app.click("btnName");
		// The name screen opens already filled with the stored name.
		assertEquals("Alice", ((EditText) app.current(NameActivity.class).findViewById(R.id.editTextName)).getText().toString());
		app.back().current(MainMenuActivity.class);
		app.click("btn_setting").current(SettingActivity.class);
		app.back().current(MainMenuActivity.class);
		app.click("btn_help").current(HelpActivity.class);
		app.back().current(MainMenuActivity.class);
		app.click("btn_about").current(AboutActivity.class);
		app.back().current(MainMenuActivity.class);
		app.close();
	}

	/** Quick play registers a player with no slave ID first; once login was skipped it goes to the lobby. */
	@Test
	public void quickPlayFollowsTheStoredLoginState() throws Exception {
		AppDriver app = new AppDriver().launch();
		app.click("btn_quick_play").current(RegisterActivity.class);
		app.close();

		// The stored skipLogin flag changes where quick play goes. It is read by a fresh launch,
		// so the first driver is closed before it is set.
		AppDriver.stored().edit().putBoolean("skipLogin", true).commit();
		app = new AppDriver().launch();
		app.click("btn_quick_play").current(LobbyActivity.class);
		app.close();
	}

	@Test
	public void helpShowsTheRules() throws Exception {
		AppDriver app = new AppDriver().launch();
		HelpActivity help = app.click("btn_help").current(HelpActivity.class);
		WebView page = (WebView) help.findViewById(R.id.webViewHelp);
		// Checks both that the help page loads the bundled rules asset and that the asset itself
		// exists and holds HTML.
		assertEquals("file:///android_asset/rule/rule.html", shadowOf(page).getLastLoadedUrl());
		InputStream rules = RuntimeEnvironment.getApplication().getAssets().open("rule/rule.html");
		assertTrue(Utils.generateString(rules).contains("<html"));
		app.click("imgMenu").current(MainMenuActivity.class);
		app.close();
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheLinks() throws Exception {
		AppDriver app = new AppDriver().launch();
		app.click("btn_about").current(AboutActivity.class);
		// The About screen must show the version text "1.6.5".
		assertTrue(app.texts().contains("1.6.5"));
		app.click("btn_facebook").click("btn_crie").click("btn_rate");
		List<String> opened = new ArrayList<String>();
		// Every link button must open an ACTION_VIEW intent. Their data strings are collected in
		// click order to compare against the expected list.
		for (Intent i : app.opened()) {
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			opened.add(i.getDataString());
		}
		assertEquals(Arrays.asList("http://social.example/game-page", "http://links.example/developer-apps",
				"market://details?id=th.co.fenmeren.slave"), opened);
		app.click("imgMenu").current(MainMenuActivity.class);
		app.close();
	}
}
