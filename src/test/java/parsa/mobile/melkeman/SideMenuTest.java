/*
 * Drives the side menu with Robolectric: it opens and closes the menu through the top button, the
 * back key and the menu key, checks the screen behind each menu item, and runs the exit
 * confirmation that signs the member out. Each test starts an activity with the inherited start
 * helper, acts on it with click, and reads the Intent that followed with next. Every click is
 * paired with one next call, so each launched screen is read in the order it was started.
 */
package parsa.mobile.melkeman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import parsa.mobile.melkeman.mm.components.UserController;

public class SideMenuTest extends AppTest {

	@Test
	public void menuButtonAndMenuKeyToggleTheMenuThatNamesTheMember() {
		// A paid sign-in comes first so the menu header has a member. The header text checked
		// below then has two lines joined by a newline, and the second line is the member's name.
		signInPaid();
		// The lists screen is opened with its files type. The menu starts hidden, so lmFiles is
		// not shown until the top menu button is clicked.
		ActivityLists screen = start(ActivityLists.class, new Intent().putExtra("type", ActivityLists.TYPE_FILES));
		assertFalse(screen.findViewById(R.id.lmFiles).isShown());
		click(screen, R.id.menuTop_menu);
		assertTrue(screen.findViewById(R.id.lmFiles).isShown());
		assertEquals("خانه اعضاء\nعلی رضایی", text(screen, R.id.tvLoginRegister));
		// Back closes the open menu instead of finishing the activity, which the isFinishing check
		// confirms.
		screen.onBackPressed();
		assertFalse(screen.findViewById(R.id.lmFiles).isShown());
		assertFalse(screen.isFinishing());
		// The same KEYCODE_MENU down event is sent twice: the first opens the menu and the second
		// shuts it.
		KeyEvent menuKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		screen.onKeyDown(KeyEvent.KEYCODE_MENU, menuKey);
		assertTrue(screen.findViewById(R.id.lmFiles).isShown());
		screen.onKeyDown(KeyEvent.KEYCODE_MENU, menuKey);
		assertFalse(screen.findViewById(R.id.lmFiles).isShown());
	}

	@Test
	public void itemsAndTopSearchOpenTheirScreens() {
		ActivityAbout screen = start(ActivityAbout.class);
		// There is one entry per array item, in array order. The expected list shows lmFiles and
		// lmMyFile both opening ActivityLists, told apart only by their suffix.
		List<String> screens = new ArrayList<>();
		for (int item : new int[] { R.id.lmLoginRegister, R.id.lmFiles, R.id.lmMyFile, R.id.lmMyFileAdd, R.id.lmSearch,
				R.id.lmNews, R.id.lmOcasion, R.id.lmFaq, R.id.lmBank, R.id.lmContactUs, R.id.lmAbout, R.id.menuTop_search }) {
			click(screen, item);
			screens.add(opened(next(screen)));
		}
		// lmSearch and the top search button both lead to the same ActivitySearch0 entry.
		assertEquals(Arrays.asList("ActivityLogin0", "ActivityLists1", "ActivityLists2", "ActivityFileAdd0", "ActivitySearch0",
				"ActivityLists3", "ActivityLists4", "ActivityLists5", "ActivityBank0", "ActivityContactUs0", "ActivityAbout0",
				"ActivitySearch0"), screens);
		// Section 0 comes from the title item and section 1 from the city item. Both start
		// ActivitySelectiveSearch at the root, with parentId 0.
		for (int section = 0; section < 2; section++) {
			click(screen, section == 1 ? R.id.lmSelectiveSearchCity : R.id.lmSelectiveSearchTitle);
			Intent intent = next(screen);
			assertEquals(ActivitySelectiveSearch.class.getName(), intent.getComponent().getClassName());
			assertEquals(section, intent.getIntExtra("sectionId", -1));
			assertEquals(0, intent.getIntExtra("parentId", -1));
		}
	}

	@Test
	public void exitAsksThenSignsOutAndCloses() {
		// Signing in first lets the test show that confirming exit clears the logged-in user.
		signInPaid();
		ActivityAbout screen = start(ActivityAbout.class);
		click(screen, R.id.lmExit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.main_backpress_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the positive button queued on the main thread, so
		// its effects exist before the assertions read them.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(UserController.getInstance(screen).getLoginedUser());
		assertTrue(screen.isFinishing());
		// Exit also starts MainActivity with EXIT set to true. Starting MainActivity with that
		// same intent makes it finish at once.
		Intent main = next(screen);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("EXIT", false));
		assertTrue(start(MainActivity.class, main).isFinishing());
	}
}
