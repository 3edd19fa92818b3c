/*
 * Checks that the static information screens show the right header title and contain their heading
 * and body strings. The bank screen is reached through the login help button, and the about screen
 * is started directly.
 */
package parsa.mobile.melkeman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class StaticScreensTest extends AppTest {

	/**
	 * Depth-first search for a TextView whose whole text equals the string. It returns at the
	 * first match and never checks visibility, so hidden views match too.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/**
	 * The title is read from the ph_tvTitle view inside the ph_title header. The heading and the
	 * body only need to appear somewhere under the content root.
	 */
	private static void assertScreen(Activity screen, int title, int heading, int body) {
		assertEquals(screen.getString(title), text(screen.findViewById(R.id.ph_title), R.id.ph_tvTitle));
		View content = screen.findViewById(android.R.id.content);
		assertTrue(shows(content, screen.getString(heading)));
		assertTrue(shows(content, screen.getString(body)));
	}

	@Test
	public void loginHelpOpensTheBankScreen() {
		ActivityLogin login = start(ActivityLogin.class);
		click(login, R.id.ibtnHelp);
		// The Intent the help button launched is passed to start, so the bank screen opens with
		// whatever extras the login screen gave it.
		assertScreen(start(ActivityBank.class, next(login)), R.string.main_icon_tvBank, R.string.bank_title, R.string.bank_text);
	}

	@Test
	public void aboutShowsItsTitleAndText() {
		assertScreen(start(ActivityAbout.class), R.string.main_icon_tvAbout, R.string.about_title, R.string.about_text);
	}
}
