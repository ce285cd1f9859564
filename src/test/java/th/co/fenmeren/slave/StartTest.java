/*
 * Checks the first screens. On first run the splash leads to the name screen; the name is trimmed
 * and stored, and a later launch goes straight to the menu showing it. A blank name is refused
 * both on first run and when renaming. The shown name is read from the menu's btnName.
 */
package th.co.fenmeren.slave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash hands over to the name screen or the menu; the player's name. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private static String name(AppDriver app) {
		return ((TextView) app.view("btnName")).getText().toString();
	}

	@Test
	public void firstRunAsksForTheNameAndLaterRunsOpenTheMenu() throws Exception {
		AppDriver app = new AppDriver().launch();
		app.current(NameActivity.class);
		// Surrounding spaces are trimmed, so "  Alice " shows as "Alice".
		app.type("editTextName", "  Alice ").click("imgDone");
		app.current(MainMenuActivity.class);
		assertEquals("Alice", name(app));
		app.close();

		// The name stored by the first run makes this launch skip the name screen.
		app = new AppDriver().launch();
		app.current(MainMenuActivity.class);
		assertEquals("Alice", name(app));
		app.close();
	}

	/** A blank name does nothing: not on the first run (keyboard Done), not when renaming (Done). */
	@Test
	public void blankNameIsIgnored() throws Exception {
		AppDriver app = new AppDriver().launch();
		app.current(NameActivity.class);
		app.type("editTextName", "   ");
		// While the text is blank the Done image is hidden, so it cannot be clicked.
		assertFalse(app.view("imgDone").isShown());
		// Keyboard Done on a blank name leaves the app on the name screen.
		app.enter("editTextName");
		assertTrue(app.current() instanceof NameActivity);
		app.type("editTextName", "Alice").click("imgDone");
		app.current(MainMenuActivity.class);

		app.click("btnName");
		app.current(NameActivity.class);
		app.type("editTextName", " ").click("imgDone");
		assertTrue(app.current() instanceof NameActivity);
		// After the blank rename the stored name is still the earlier one.
		assertEquals("Alice", AppDriver.stored().getString("username", null));
		app.type("editTextName", "Bob").click("imgDone");
		app.current(MainMenuActivity.class);
		assertEquals("Bob", name(app));
		app.close();
	}
}
