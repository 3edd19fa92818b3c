/*
 * Drives the file list, file detail and unit detail screens through Robolectric and checks what
 * they show and which screen each click starts. The helpers read the drawable resource id behind a
 * feature mark, collect the page queries logged under "extraParams", and call the list's own
 * scroll listener to ask for the next page. Tests start each activity with "type" and "id" extras.
 * They also build the model classes from one-key JSON to check that absent keys read as empty
 * strings.
 */
package parsa.mobile.melkeman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import parsa.mobile.melkeman.mm.components.FileDetailInfo;
import parsa.mobile.melkeman.mm.components.FileDetailUnitFullInfo;
import parsa.mobile.melkeman.mm.components.adapters.FilesAdapter;

public class FilesTest extends AppTest {

	/**
	 * Shared by the three tests that open file 1001: ActivityDetails and ActivityDetailsUnit both
	 * read the same "type" and "id" extras.
	 */
	private static final Intent FILE_1001 = new Intent().putExtra("type", ActivityDetails.TYPE_FILES).putExtra("id", 1001L);

	/**
	 * Returns the resource id the ImageView's drawable was created from, or 0 when the view has no
	 * drawable, so an unset mark compares equal to 0.
	 */
	private static int mark(View view, int id) {
		Drawable mark = ((ImageView) view.findViewById(id)).getDrawable();
		return mark == null ? 0 : shadowOf(mark).getCreatedFromResId();
	}

	/**
	 * Keeps the logged order, so the result reads like ["limit=30&page=1", "limit=30&page=2"] and
	 * repeated requests show up twice.
	 */
	private static List<String> requestedPages() {
		List<String> pages = new ArrayList<>();
		for (LogItem item : ShadowLog.getLogsForTag("extraParams"))
			pages.add(item.msg);
		return pages;
	}

	private static void scrollToEnd(ListView lv) {
		AbsListView.OnScrollListener listener = shadowOf(lv).getOnScrollListener();
		// Reports the last five rows as visible, so first plus visible equals the total. With 30
		// rows that is onScroll(lv, 25, 5, 30), which the list takes as reaching its end.
		listener.onScroll(lv, lv.getCount() - 5, 5, lv.getCount());
		settle();
	}

	@Test
	public void latestFilesArePagedByThirtyAndARowOpensItsDetails() {
		ActivityLists list = start(ActivityLists.class, new Intent().putExtra("type", ActivityLists.TYPE_FILES));
		ListView lv = list.findViewById(R.id.lists_lv);
		// The first page holds 30 rows, newest id 1036 first.
		assertEquals(30, lv.getAdapter().getCount());
		assertEquals(1036, lv.getAdapter().getItemId(0));
		scrollToEnd(lv);
		// One scroll adds the second page of 6 rows. Ids then run down from 1036 at position 0 to
		// 1001 at position 35.
		assertEquals(36, lv.getAdapter().getCount());
		assertEquals(1001, lv.getAdapter().getItemId(35));
		shadowOf(lv).performItemClick(35);
		Intent details = next(list);
		assertEquals(ActivityDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(ActivityDetails.TYPE_FILES, details.getIntExtra("type", 0));
		assertEquals(1001, details.getLongExtra("id", 0));
		FilesAdapter files = (FilesAdapter) lv.getAdapter();
		// setList replaces the adapter's rows, and getCount follows the new list.
		files.setList(Collections.singletonList(files.getItem(0)));
		assertEquals(1, files.getCount());
	}

	@Test
	public void anEmptyPageIsAskedForAgain() {
		ActivityLists list = start(ActivityLists.class, new Intent().putExtra("type", ActivityLists.TYPE_FILES));
		ListView lv = list.findViewById(R.id.lists_lv);
		// The first scroll loads page 2. The second asks for page 3, which comes back empty.
		scrollToEnd(lv);
		scrollToEnd(lv);
		// A direct load asks for page 3 again, as the fourth logged query shows, and the count
		// stays 36.
		list.loadItems();
		settle();
		assertEquals(36, lv.getAdapter().getCount());
		assertEquals("[limit=30&page=1, limit=30&page=2, limit=30&page=3, limit=30&page=3]", requestedPages().toString());
	}

	@Test
	public void fileDetailsShowFieldsAndUnitsAndHiddenOwnerLinksToLogin() {
		ActivityDetails details = start(ActivityDetails.class, FILE_1001);
		assertEquals("1001", text(details, R.id.tvCode));
		assertEquals("سعادت آباد", text(details, R.id.tvTerritory));
		assertEquals("آپارتمان", text(details, R.id.tvCategory));
		assertEquals("بله", text(details, R.id.tvBesideOwner));
		LinearLayout units = details.findViewById(R.id.llUnits);
		assertEquals(2, units.getChildCount());
		assertEquals("130", ((TextView) units.getChildAt(0).findViewById(R.id.tvCoveredSize)).getText().toString());
		assertEquals("115", ((TextView) units.getChildAt(1).findViewById(R.id.tvCoveredSize)).getText().toString());
		// The first unit has parking and shows ic_checked; the second has no drawable at all.
		assertEquals(R.drawable.ic_checked, mark(units.getChildAt(0), R.id.ivParking));
		assertEquals(0, mark(units.getChildAt(1), R.id.ivParking));
		// A unit row opens the unit screen with the file's id 1001 as its "id" extra.
		units.getChildAt(1).performClick();
		Intent unit = next(details);
		assertEquals(ActivityDetailsUnit.class.getName(), unit.getComponent().getClassName());
		assertEquals(1001, unit.getLongExtra("id", 0));

		// With nobody signed in, the owner field shows a prompt instead of the name. Tapping the
		// phone field opens login and finishes the details screen.
		assertEquals("عضو شويد", text(details, R.id.tvOwner));
		click(details, R.id.tvOwnerTell);
		assertEquals(ActivityLogin.class.getName(), next(details).getComponent().getClassName());
		assertTrue(details.isFinishing());
		FileDetailInfo bare = new FileDetailInfo("{\"code\":\"7\"}");
		assertEquals("7", bare.getCode());
		// Both absent keys read as "", so their concatenation is "".
		assertEquals("", bare.getOwner_tel() + bare.getCategory());
	}

	@Test
	public void aMemberSeesTheOwner() {
		signInPaid();
		ActivityDetails details = start(ActivityDetails.class, FILE_1001);
		assertEquals("حسین جعفری", text(details, R.id.tvOwner));
		assertEquals("09120810111", text(details, R.id.tvOwnerTell));
		// For a paid member the owner row starts no screen.
		click(details, R.id.tvOwner);
		assertNull(next(details));
	}

	@Test
	public void unitDetailsShowFieldsAndFeatureMarks() {
		ActivityDetailsUnit unit = start(ActivityDetailsUnit.class, FILE_1001);
		View screen = unit.getWindow().getDecorView();
		assertEquals("شش دانگ", text(unit, R.id.tvDocument_type));
		assertEquals("4", text(unit, R.id.tvBedrooms));
		// The price is shown as its raw digits, with no grouping.
		assertEquals("19500000000", text(unit, R.id.tvPrice1));
		assertEquals("تخلیه", text(unit, R.id.tvStatus));
		// The screen's decor view is searched so each mark is found wherever it sits in the
		// layout.
		assertEquals(R.drawable.ic_checked, mark(screen, R.id.ivasansor));
		assertEquals(0, mark(screen, R.id.ivChiler));
		FileDetailUnitFullInfo bare = new FileDetailUnitFullInfo("{\"bedrooms\":\"2\"}");
		assertEquals("2", bare.getBedrooms());
		assertEquals("", bare.getTotal());
	}
}
