/*
 * Checks that the fontPath attribute, or a path passed to the constructor, gives the app's Button
 * and Textview an asset typeface. It also checks that an empty path leaves the same typeface as a
 * plain TextView.
 */
package parsa.mobile.paf.views.objects;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import parsa.mobile.paf.R;

@RunWith(RobolectricTestRunner.class)
public class FontViewsTest {

	/**
	 * Robolectric's ShadowTypeface records the family name a typeface was built from, which for an
	 * asset font is its path. The result is null when no typeface is set.
	 */
	static String font(TextView view) {
		return view.getTypeface() == null ? null
				: ((ShadowTypeface) Shadow.extract(view.getTypeface())).getFontDescription().getFamilyName();
	}

	@Test
	public void fontPathAttributeSetsTheAssetFontOfButtonAndTextview() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.fontPath, "fonts/mj_tunisia_bd.ttf").build();
		assertEquals("fonts/mj_tunisia_bd.ttf", font(new Textview(activity, attrs)));
		assertEquals("fonts/mj_tunisia_bd.ttf", font(new Button(activity, attrs)));
		AttributeSet none = Robolectric.buildAttributeSet().addAttribute(R.attr.fontPath, "").build();
		// The plain android TextView is the baseline for what an empty fontPath should leave.
		assertEquals(font(new TextView(activity)), font(new Textview(activity, none)));
		assertEquals("fonts/mj_tunisia.ttf", font(new Button(activity, "fonts/mj_tunisia.ttf")));
	}
}
