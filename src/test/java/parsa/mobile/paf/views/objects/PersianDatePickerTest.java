/*
 * Opens PersianDatePicker's dialog with a click, moves its year, month and day WheelViews by touch
 * drags and setCurrentItem, and checks the text written on save and cleared on clean. A second
 * test checks that the last month has 30 days only in the leap year tested. Year index 12 shows
 * 1402 and index 13 shows 1403, so the year wheel starts at 1390 here.
 */
package parsa.mobile.paf.views.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import parsa.mobile.paf.R;
import parsa.mobile.paf.utility.calendar.Date;
import parsa.mobile.paf.utility.wheel.WheelView;

@RunWith(RobolectricTestRunner.class)
public class PersianDatePickerTest {

	/**
	 * The wheel is dragged up by rows × row height in two steps over 100 ms, which scrolls it
	 * forward. On release it is expected to settle on the nearest row.
	 */
	static void drag(WheelView wheel, float rows) {
		float h = wheel.getChildAt(0).getLayoutParams().height, y = 300;
		long t = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - rows * h / 2, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - rows * h, 0));
	}

	@Test
	public void wheelsChooseTheDateThatSaveWritesAndCleanEmpties() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PersianDatePicker picker = new PersianDatePicker(activity, 1390, 20, new Date(1402, 1, 31));
		activity.setContentView(picker);
		picker.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WheelView year = dialog.findViewById(R.id.year), month = dialog.findViewById(R.id.month), day = dialog.findViewById(R.id.day);
		List<String> changes = new ArrayList<String>();
		year.addChangingListener((wheel, from, to) -> changes.add(from + ">" + to));

		// 6.3 rows settles on month index 6, month 7. Day 31 (index 30) drops to index 29, since
		// month 7 has 30 days here.
		drag(month, 6.3f);
		assertEquals(6, month.getCurrentItem());
		assertEquals(29, day.getCurrentItem());
		// A drag back of 0.4 rows is less than half a row, so the month stays at index 6.
		drag(month, -0.4f);
		assertEquals(6, month.getCurrentItem());
		day.setCurrentItem(4);
		year.setCurrentItem(13);
		// Only the explicit year change fires the listener: one event, from 12 to 13.
		assertEquals(List.of("12>13"), changes);
		// Clearing the text shows that save itself writes the date.
		picker.setText("");
		dialog.findViewById(R.id.btnSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Indices 13, 6 and 4 give 1403/07/05, with month and day zero-padded, and the dialog
		// closes.
		assertEquals("1403/07/05", picker.getText().toString());
		assertFalse(dialog.isShowing());

		picker.performClick();
		dialog.findViewById(R.id.btnClean).performClick();
		assertEquals("", picker.getText().toString());
	}

	@Test
	public void lastMonthHasThirtyDaysInLeapYearsOnly() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PersianDatePicker picker = new PersianDatePicker(activity, 1390, 20, new Date(1403, 12, 30));
		picker.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView year = dialog.findViewById(R.id.year), day = dialog.findViewById(R.id.day);
		// Switching to 1402 turns day 30 of month 12 into 29, and the text updates without a save.
		year.setCurrentItem(12);
		assertEquals("1402/12/29", picker.getText().toString());
		year.setCurrentItem(13);
		// An out-of-range index of 99 is expected to land on day 30, the last day of month 12 in
		// 1403.
		day.setCurrentItem(99);
		assertEquals("1403/12/30", picker.getText().toString());
	}
}
