/*
 * Checks how the two horizontal animations change a view's layout width over a linear 1000 ms run,
 * and which visibility they leave at the end.
 */
package parsa.mobile.paf.views.animations;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorizontalAnimationsTest {

	/**
	 * A fresh activity supplies the view's context. The height of 10 is irrelevant, as only the
	 * width is read.
	 */
	static View view(int width) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View v = new View(activity);
		v.setLayoutParams(new LinearLayout.LayoutParams(width, 10));
		return v;
	}

	// widths at 0%, 25%, 100% of a 1000 ms run, then the visibility
	static String run(View v, Animation a) {
		// The linear interpolator makes 250 ms exactly 25 percent of the run, and a start time of
		// 0 makes each time passed to getTransformation the elapsed milliseconds.
		a.setInterpolator(new LinearInterpolator());
		a.setStartTime(0);
		// The first number is the width before any frame, so it shows what the constructor set.
		StringBuilder widths = new StringBuilder(v.getLayoutParams().width + "");
		for (long t : new long[] { 250, 1000 }) {
			a.getTransformation(t, new Transformation());
			widths.append(" " + v.getLayoutParams().width);
		}
		return widths + (v.getVisibility() == View.VISIBLE ? " visible" : " gone");
	}

	@Test
	public void expandCollapseGrowsFromZeroAndShrinksAway() {
		View v = view(200);
		v.setVisibility(View.GONE);
		// Mode 0 expands from 0 to the view's 200 (50 at 25 percent). Mode 1 then shrinks 200 to
		// 150 at 25 percent, and at the end hides the view and restores its 200 width.
		assertEquals("0 50 200 visible", run(v, new ExpandCollapseHorizontalAnimation(v, 1000, 0)));
		assertEquals("200 150 200 gone", run(v, new ExpandCollapseHorizontalAnimation(v, 1000, 1)));
	}

	@Test
	public void expandHorizontalRunsBetweenItsWidthsAndHidesOnlyAtZero() {
		View v = view(80);
		v.setVisibility(View.GONE);
		// Between 40 and 300 the span is 260, so 25 percent gives 40 + 65 = 105 going up and 300 -
		// 65 = 235 going down. Toward 0 it gives 300 - 75 = 225, and only that run ends gone.
		assertEquals("40 105 300 visible", run(v, new ExpandHorizontalAnimation(v, 1000, 0, 40, 300)));
		assertEquals("300 235 40 visible", run(v, new ExpandHorizontalAnimation(v, 1000, 1, 40, 300)));
		assertEquals("40 225 0 gone", run(v, new ExpandHorizontalAnimation(v, 1000, 1, 0, 300)));
	}
}
