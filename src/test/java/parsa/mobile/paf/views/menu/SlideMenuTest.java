/*
 * Checks how SlideMenu places itself for each side, including item order, size in dp and parent
 * alignment. It also checks that changeState toggles isOpen and visibility and starts a fresh
 * animation each time.
 */
package parsa.mobile.paf.views.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {

	@Test
	public void changeStateSlidesThePanelInAndOutOfItsSide() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout screen = new RelativeLayout(activity);
		activity.setContentView(screen);
		SlideMenu menu = new SlideMenu(activity, 200, SlideMenu.SIDE_Left);
		screen.addView(menu);
		// Appending a, inserting b at 0 and c at out-of-range index 9 should give the order b, a,
		// c, with c at the end.
		TextView a = new TextView(activity), b = new TextView(activity), c = new TextView(activity);
		menu.addMenuItem(a);
		menu.addMenuItem(0, b);
		menu.addMenuItem(9, c);
		// The items live in a LinearLayout inside the ScrollView that is the menu's first child.
		LinearLayout holder = (LinearLayout) ((ScrollView) menu.getChildAt(0)).getChildAt(0);
		assertEquals(b, holder.getChildAt(0));
		assertEquals(c, holder.getChildAt(2));
		float density = activity.getResources().getDisplayMetrics().density;
		// The size is given in dp: 200 dp becomes round(200 × density) pixels.
		assertEquals(Math.round(200 * density), menu.getLayoutParams().width);
		// A non-zero rule value means the alignment rule is set.
		assertTrue(((RelativeLayout.LayoutParams) menu.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_LEFT] != 0);
		assertEquals(View.GONE, menu.getVisibility());

		menu.changeState();
		assertTrue(menu.isOpen);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// The open animation is kept to show that closing starts a different Animation object. The
		// visibility is GONE right after closing, with no frames run.
		Animation open = menu.getAnimation();
		assertNotNull(open);
		menu.changeState();
		assertFalse(menu.isOpen);
		assertEquals(View.GONE, menu.getVisibility());
		assertNotSame(open, menu.getAnimation());

		// For the top and bottom sides the size sets the height. The right and bottom menus are
		// checked without being added to a parent.
		SlideMenu top = new SlideMenu(activity, 100, SlideMenu.SIDE_Top);
		assertEquals(Math.round(100 * density), top.getLayoutParams().height);
		assertTrue(((RelativeLayout.LayoutParams) top.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP] != 0);
		SlideMenu right = new SlideMenu(activity, 100, SlideMenu.SIDE_Right);
		SlideMenu bottom = new SlideMenu(activity, 100, SlideMenu.SIDE_Bottom);
		bottom.changeState();
		assertNotNull(bottom.getAnimation());
		assertTrue(((RelativeLayout.LayoutParams) right.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
	}
}
