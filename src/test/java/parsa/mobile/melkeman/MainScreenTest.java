/*
 * Checks the main menu: every tile opens its screen, the my-files tile requires a signed-in, paid
 * member, and back asks before closing. opened turns each started intent into a short name, so the
 * whole click sequence is compared as one list.
 */
package parsa.mobile.melkeman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainScreenTest extends AppTest {

	private static View myFilesTile(MainActivity main) {
		// The first child of the first tile row is the my-files tile.
		return ((ViewGroup) main.findViewById(R.id.acm_row_first)).getChildAt(0);
	}

	@Test
	public void tilesOpenTheirScreens() {
		signInPaid();
		MainActivity main = start(MainActivity.class);
		List<String> screens = new ArrayList<>();
		// Clicks each child of the four rows in order, so the expected list runs row by row and
		// left to right by child index, ten tiles in all.
		for (int row : new int[] { R.id.acm_row_first, R.id.acm_row_second, R.id.acm_row_third, R.id.acm_row_forth }) {
			ViewGroup tiles = main.findViewById(row);
			for (int i = 0; i < tiles.getChildCount(); i++) {
				tiles.getChildAt(i).performClick();
				screens.add(opened(next(main)));
			}
		}
		assertEquals(Arrays.asList("ActivityLists2", "ActivityLists1", "ActivityLists4", "ActivityLists3", "ActivitySearch0",
				"ActivityLogin0", "ActivityContactUs0", "ActivitySelectiveSearch0", "ActivityLists5", "ActivityAbout0"), screens);
	}

	@Test
	public void myFilesNeedsAMemberWhoseMembershipHasNotExpired() {
		MainActivity main = start(MainActivity.class);
		myFilesTile(main).performClick();
		assertEquals("ابتدا باید وارد سیستم شوید!", lastMessage());
		// Without a member the tile shows the sign-in message and opens login.
		assertEquals("ActivityLogin0", opened(next(main)));

		// An unpaid member gets the charge message instead, but is still sent to login.
		signIn("unpaid@example.com", "unpaid123");
		main = start(MainActivity.class);
		myFilesTile(main).performClick();
		assertEquals("ابتدا باید حساب خود را شارژ کنید!", lastMessage());
		assertEquals("ActivityLogin0", opened(next(main)));
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainActivity main = start(MainActivity.class);
		// Back only shows the confirmation dialog; the activity keeps running until the positive
		// button is pressed.
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.main_backpress_message), shadowOf(dialog).getMessage().toString());
		assertFalse(main.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the handler posted by the click before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
