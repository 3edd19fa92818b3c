/*
 * Attaches a SlidingMenu to an activity's window with a 300 px behind width and a scroll scale of
 * 0.5. It then checks how toggling and mode switches translate the content and menu views, and
 * that a tap on the shifted content closes the menu while a tap on the menu does not.
 */
package parsa.mobile.paf.views.slidingmenu.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import parsa.mobile.paf.R;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

	/**
	 * This is a lone UP event with no DOWN before it, at y = 10.
	 */
	static MotionEvent up(float x) {
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0);
	}

	@Test
	public void toggleMovesTheContentAsideByTheBehindWidthAndATapOnItClosesTheMenu() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlidingMenu sliding = new SlidingMenu(activity);
		sliding.setMenu(R.layout.menu_left);
		sliding.setBehindWidth(300);
		sliding.setBehindScrollScale(0.5f);
		sliding.attachToActivity(activity, SlidingMenu.SLIDING_WINDOW);
		TextView content = new TextView(activity);
		activity.setContentView(content);
		// Child 1 is the content layer and child 0 the menu behind it.
		View above = sliding.getChildAt(1);
		View menu = sliding.getChildAt(0);

		assertTrue(content.isShown());
		assertFalse(activity.findViewById(R.id.lmFiles).isShown());
		// While closed, the menu sits at -300 × 0.5 = -150.
		assertEquals(-150f, menu.getTranslationX(), 0);
		sliding.toggle();
		assertTrue(sliding.isMenuShowing());
		assertTrue(activity.findViewById(R.id.lmFiles).isShown());
		assertEquals(300f, above.getTranslationX(), 0);
		assertEquals(300, menu.getLayoutParams().width);
		assertEquals(0f, menu.getTranslationX(), 0);

		// In RIGHT mode the content moves the other way, to -300.
		sliding.setMode(SlidingMenu.RIGHT);
		assertEquals(-300f, above.getTranslationX(), 0);
		sliding.setMode(SlidingMenu.LEFT);
		// At x = 100 the tap lands on the open menu, so it is not intercepted and the menu stays
		// open.
		assertFalse(sliding.onInterceptTouchEvent(up(100)));
		sliding.onTouchEvent(up(100));
		assertTrue(sliding.isMenuShowing());
		// The content starts at x = 300, so a tap at 310 lands on it, is intercepted and closes
		// the menu.
		assertTrue(sliding.onInterceptTouchEvent(up(310)));
		sliding.onTouchEvent(up(310));
		assertFalse(sliding.isMenuShowing());
		assertEquals(0f, above.getTranslationX(), 0);
	}
}
