/*
 * Tests how OnSwipeTouchListener classifies a drag from (200, 200) as LR, RL, TB or BT, which MOVE
 * events it consumes, and that only a right swipe reaches onSwipeRight.
 */
package parsa.mobile.paf.views.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import parsa.mobile.paf.views.listeners.OnSwipeTouchListener.Action;

@RunWith(RobolectricTestRunner.class)
public class OnSwipeTouchListenerTest {

	int rights;
	/**
	 * Only onSwipeRight is overridden, so rights counts right-swipe callbacks.
	 */
	OnSwipeTouchListener swipe = new OnSwipeTouchListener() {
		@Override
		protected void onSwipeRight(MotionEvent event) {
			rights++;
		}
	};
	View view;

	// a drag from (200, 200) by dx, dy: whether the view took the MOVE
	boolean drag(float dx, float dy) {
		// Each drag begins with its own DOWN at (200, 200) before the MOVE is measured.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
		return view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200 + dx, 200 + dy, 0));
	}

	@Test
	public void dragsAreClassifiedBySideAndOnlyARightSwipeCallsBack() {
		view = new View(Robolectric.buildActivity(Activity.class).setup().get());
		view.setOnTouchListener(swipe);
		// Even though dy (150) is larger than dx (60), this is expected to count as a
		// left-to-right swipe and to be consumed.
		assertTrue(drag(60, 150));
		assertEquals(Action.LR, swipe.getAction());
		assertEquals(1, rights);
		assertTrue(drag(-60, 0));
		assertEquals(Action.RL, swipe.getAction());
		// Vertical swipes are classified but not consumed.
		assertFalse(drag(0, 120));
		assertEquals(Action.TB, swipe.getAction());
		assertFalse(drag(40, -120));
		assertEquals(Action.BT, swipe.getAction());
		// A 40 by 90 drag is consumed yet counts as no swipe, so rights stays at 1.
		assertTrue(drag(40, 90));
		assertFalse(swipe.swipeDetected());
		assertEquals(1, rights);
	}
}
