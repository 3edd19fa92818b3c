/*
 * Checks the three activity base classes through small subclasses that call loadCustomTypeFaces
 * and then load the faq row layout. The first test covers the full-screen window, asset fonts per
 * view, toasts, reuse and replacement of the wait dialog, confirm boxes with their button
 * callbacks, and gotoActivity recording the previous page. The other two tests check a subset on
 * the fragment and Sherlock bases. The font, click and waitsAgainAfterCancel helpers are shared
 * across all three tests.
 */
package parsa.mobile.paf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class ActivityBaseTest {

	/**
	 * Calls the base onCreate, then loadCustomTypeFaces, then inflates the layout whose tvQuestion
	 * and tvAnswer views carry the fonts under test. The two classes below follow the same
	 * pattern.
	 */
	public static class Screen extends ActivityBase {
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			loadCustomTypeFaces();
			setContentView(R.layout.rowlayout_faq);
		}
	}

	public static class FragmentScreen extends FragmentActivityBase {
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			loadCustomTypeFaces();
			setContentView(R.layout.rowlayout_faq);
		}
	}

	public static class SherlockScreen extends SherlockFragmentActivityBase {
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			loadCustomTypeFaces();
			setContentView(R.layout.rowlayout_faq);
		}
	}

	/**
	 * Returns the family name that Robolectric's typeface shadow recorded, which the assertions
	 * show to be the asset path. Returns null when the view has no typeface.
	 */
	static String font(TextView view) {
		Typeface t = view.getTypeface();
		return t == null ? null : ((ShadowTypeface) Shadow.extract(t)).getFontDescription().getFamilyName();
	}

	/**
	 * Clicks the button, then idles the main looper so the click handler and the dismissal have
	 * run before the caller checks them.
	 */
	static void click(Dialog d, int button) {
		((AlertDialog) d).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// a cancelled wait dialog gives way to a new one
	static void waitsAgainAfterCancel(Consumer<String> showWaiting) {
		showWaiting.accept("one");
		// The first dialog is cancelled, so the second call must show a dialog carrying the new
		// message. The checks read the latest dialog's message and that it is showing.
		ShadowDialog.getLatestDialog().cancel();
		showWaiting.accept("two");
		assertEquals("two", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void activityBaseIsFullScreenWithAssetFontsMessagesDialogsAndNavigation() {
		Screen a = Robolectric.buildActivity(Screen.class).setup().get();
		// Screen sets neither FLAG_FULLSCREEN nor FEATURE_NO_TITLE, so both must come from
		// ActivityBase.
		assertTrue(shadowOf(a.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
		assertTrue(a.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// Answer text uses the regular face and question text the bold one.
		assertEquals("fonts/mj_tunisia.ttf", font(a.findViewById(R.id.tvAnswer)));
		assertEquals("fonts/mj_tunisia_bd.ttf", font(a.findViewById(R.id.tvQuestion)));

		a.showMessage("saved");
		assertEquals("saved", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

		// While a wait dialog is showing, a second showWaiting reuses that same dialog and only
		// changes its message. After dismissWaiting, the one-argument form creates a new dialog.
		a.showWaiting("wait", "one");
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		a.showWaiting("wait", "two");
		assertSame(wait, ShadowDialog.getLatestDialog());
		assertEquals("two", shadowOf(wait).getMessage());
		a.dismissWaiting();
		assertFalse(wait.isShowing());
		a.showWaiting("three");
		assertTrue(ShadowDialog.getLatestDialog() != wait && ShadowDialog.getLatestDialog().isShowing());
		a.dismissWaiting();
		waitsAgainAfterCancel(a::showWaiting);
		// getInstance must return this activity once it has been created.
		assertSame(a, ActivityBase.getInstance());

		List<Integer> clicks = new ArrayList<Integer>();
		// The listener records which button fired. The list ends up holding the first box's
		// positive click followed by the second box's negative click.
		DialogInterface.OnClickListener l = (d, which) -> clicks.add(which);
		a.showConfirmBox("sure?", "yes", l, "no");
		AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("sure?", shadowOf(box).getMessage());
		click(box, AlertDialog.BUTTON_POSITIVE);
		// In this resource-id overload, the listener given last answers the negative button, which
		// the click that follows confirms.
		a.showConfirmBox(R.string.app_name, R.string.app_name, 0, R.string.app_name, null, R.string.app_name, l);
		click(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE), clicks);
		// The one-text form gives a box that cannot be cancelled and that closes on its positive
		// button.
		a.showConfirmBox("done");
		Dialog ok = ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(ok).isCancelable());
		click(ok, AlertDialog.BUTTON_POSITIVE);
		assertFalse(ok.isShowing());

		// gotoActivity starts the second argument and stores the third in the static prevPage.
		a.gotoActivity(a, FragmentScreen.class, Screen.class);
		assertEquals(FragmentScreen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertSame(Screen.class, ActivityBase.prevPage);
	}

	@Test
	public void fragmentActivityBaseAppliesAssetFonts() {
		FragmentScreen a = Robolectric.buildActivity(FragmentScreen.class).setup().get();
		waitsAgainAfterCancel(a::showWaiting);
		// Each base class keeps its own getInstance, which returns the activity just built.
		assertSame(a, FragmentActivityBase.getInstance());
		assertTrue(shadowOf(a.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
		assertEquals("fonts/mj_tunisia.ttf", font(a.findViewById(R.id.tvAnswer)));
		assertEquals("fonts/mj_tunisia_bd.ttf", font(a.findViewById(R.id.tvQuestion)));
	}

	@Test
	public void sherlockFragmentActivityBaseAppliesAssetFontsAndConfirms() {
		SherlockScreen a = Robolectric.buildActivity(SherlockScreen.class).setup().get();
		waitsAgainAfterCancel(a::showWaiting);
		assertSame(a, SherlockFragmentActivityBase.getInstance());
		assertEquals("fonts/mj_tunisia.ttf", font((TextView) a.findViewById(R.id.tvAnswer)));
		assertEquals("fonts/mj_tunisia_bd.ttf", font((TextView) a.findViewById(R.id.tvQuestion)));
		a.showConfirmBox("done");
		AlertDialog ok = (AlertDialog) ShadowDialog.getLatestDialog();
		// The Sherlock base's one-text box labels its positive button with a fixed Persian word.
		assertEquals("تایید", ok.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}
}
