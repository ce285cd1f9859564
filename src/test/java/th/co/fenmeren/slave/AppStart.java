package th.co.fenmeren.slave;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches the app under Robolectric with the game-server stand-in on this
 * machine, then runs the steps given in -Dsteps, separated by ';':
 * click ID, type ID TEXT, enter ID (the keyboard's Done key in a text field), back, wait MILLIS,
 * card SERIAL (touches a card of the hand: selects it), throw SERIAL (drags it up onto the table), answer ok|cancel|neutral (a button of the alert on top).
 * After the start and after each step it prints the screen reached and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void run() throws Exception {
		AppDriver app = new AppDriver().launch();
		System.out.println("screen: " + app.describe());
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			String[] w = step.trim().split(" ", 3);
			if (w[0].isEmpty()) {
				continue;
			}
			if (w[0].equals("click")) {
				app.click(w[1]);
			} else if (w[0].equals("type")) {
				app.type(w[1], w.length > 2 ? w[2] : "");
			} else if (w[0].equals("enter")) {
				app.enter(w[1]);
			} else if (w[0].equals("card")) {
				app.touch(app.card(Integer.parseInt(w[1])), 0, 0);
			} else if (w[0].equals("throw")) {
				app.touch(app.card(Integer.parseInt(w[1])), 0, -300);
			} else if (w[0].equals("back")) {
				app.back();
			} else if (w[0].equals("wait")) {
				app.settle(Long.parseLong(w[1]));
			} else if (w[0].equals("answer")) {
				app.answer(w[1].equals("ok") ? AlertDialog.BUTTON_POSITIVE
						: w[1].equals("cancel") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL);
			} else {
				throw new IllegalArgumentException("unknown step: " + step);
			}
			app.settle(300);
			System.out.println("> " + step.trim() + "\nscreen: " + app.describe());
		}
		app.close();
	}
}
