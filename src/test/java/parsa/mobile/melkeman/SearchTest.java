/*
 * Checks the two ways of reaching a filtered file list. The search form builds a query string
 * passed as "params", and the selective menu walks a tree of sections to a leaf that carries its
 * own filter. search presses the button, checks that the intent opens the files list, and returns
 * its params. clickRow and rowTitle work on the rows of llSelectiveMenu.
 */
package parsa.mobile.melkeman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends AppTest {

	private static String search(ActivitySearch form) {
		click(form, R.id.ibtnSearch);
		Intent intent = next(form);
		assertEquals(ActivityLists.class.getName(), intent.getComponent().getClassName());
		assertEquals(ActivityLists.TYPE_FILES, intent.getIntExtra("type", 0));
		return intent.getStringExtra("params");
	}

	private static Intent clickRow(ActivitySelectiveSearch screen, int row) {
		((LinearLayout) screen.findViewById(R.id.llSelectiveMenu)).getChildAt(row).performClick();
		return next(screen);
	}

	private static String rowTitle(ActivitySelectiveSearch screen, int row) {
		return ((TextView) ((LinearLayout) screen.findViewById(R.id.llSelectiveMenu)).getChildAt(row).findViewById(R.id.tvTitle))
				.getText().toString();
	}

	@Test
	public void formFiltersOpenTheFilesListAndClearResetsThem() {
		ActivitySearch form = start(ActivitySearch.class);
		type(form, R.id.edAgeFrom, "5");
		type(form, R.id.edRegion, "3");
		((CheckBox) form.findViewById(R.id.chbLift)).setChecked(true);
		// The contract type spinner opens a dialog whose content holds a ListView. Picking item 1
		// yields contract_type=1.
		form.findViewById(R.id.spContractType).findViewById(R.id.edSpinner).performClick();
		Dialog choices = ShadowDialog.getLatestDialog();
		shadowOf((ListView) ((ViewGroup) choices.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(1);
		String params = search(form);
		// Filled fields appear in form order, the checked lift box adds lift=ON, and
		// cu=137&se=1&strmode=search is always appended at the end.
		assertEquals("age_from=5&region=3&contract_type=1&lift=ON&cu=137&se=1&strmode=search", params);

		ActivityLists list = start(ActivityLists.class, new Intent().putExtra("type", ActivityLists.TYPE_FILES).putExtra("params", params));
		ListView rows = list.findViewById(R.id.lists_lv);
		// The same params, passed to the list, return two files: 1008, then 1001.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals(1008, rows.getAdapter().getItemId(0));
		assertEquals(1001, rows.getAdapter().getItemId(1));

		click(form, R.id.ibtnClearForm);
		assertEquals("", text(form, R.id.edAgeFrom));
		assertFalse(((CheckBox) form.findViewById(R.id.chbLift)).isChecked());
		// After clearing, every field is empty and the box unchecked, so only the fixed tail is
		// left.
		assertEquals("cu=137&se=1&strmode=search", search(form));
		type(form, R.id.edRegion, "ونک 2");
		// The region value is form-encoded: the space becomes + and each non-ASCII letter becomes
		// percent escapes.
		assertEquals("region=%D9%88%D9%86%DA%A9+2&cu=137&se=1&strmode=search", search(form));
	}

	@Test
	public void selectiveSearchWalksTheMenuTreeToAnEncodedFilter() {
		ActivitySelectiveSearch top = start(ActivitySelectiveSearch.class);
		assertEquals(3, ((LinearLayout) top.findViewById(R.id.llSelectiveMenu)).getChildCount());
		assertEquals("جستجوی تصادفی", rowTitle(top, 2));
		Intent intent = clickRow(top, 1);
		// The top menu has three rows. Row 1 opens section 1 with parentId 0, and each level is
		// started from the intent its row produced.
		assertEquals(1, intent.getIntExtra("sectionId", -1));
		assertEquals(0, intent.getIntExtra("parentId", -1));

		ActivitySelectiveSearch parts = start(ActivitySelectiveSearch.class, intent);
		// The title gains " > " plus the chosen row's title at each level.
		assertEquals(" > مناطق شهری", text(parts, R.id.tvTitle));
		assertEquals(5, ((LinearLayout) parts.findViewById(R.id.llSelectiveMenu)).getChildCount());
		ActivitySelectiveSearch regions = start(ActivitySelectiveSearch.class, clickRow(parts, 2));
		assertEquals(" > مناطق شهری > مرکز شهر", text(regions, R.id.tvTitle));
		assertEquals("منطقه ۱۰", rowTitle(regions, 2));
		Intent leaf = clickRow(regions, 2);
		assertEquals(ActivityLists.class.getName(), leaf.getComponent().getClassName());
		assertEquals(ActivityLists.TYPE_FILES, leaf.getIntExtra("type", 0));
		// A leaf row opens the files list directly, carrying that leaf's filter as "params".
		assertEquals("region=10", leaf.getStringExtra("params"));
		// getEncoded encodes only the region value and leaves a=1 and b=2 as given.
		assertEquals("a=1&region=%D9%88%D9%86%DA%A9+2&b=2", regions.getEncoded("a=1&region=ونک 2&b=2"));
	}
}
