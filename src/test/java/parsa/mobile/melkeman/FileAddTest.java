/*
 * Drives the add-file form for a paid member's own files: a new file saved from the list, a unit
 * added from a file's units screen, the order of required-field messages, and refusal without a
 * signed-in member. Each save is checked both on the next list screen and in the home StubServer
 * stores. Each edit reopens the form from a row's view button, so the test also sees the saved
 * values loaded back.
 */
package parsa.mobile.melkeman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import parsa.mobile.melkeman.mm.SpinnerRtl;
import parsa.mobile.melkeman.mm.components.UnitsInfo;
import stubs.StubServer;

public class FileAddTest extends AppTest {

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static SpinnerRtl spinner(ActivityFileAdd form, int id) {
		return (SpinnerRtl) form.findViewById(id);
	}

	/**
	 * Rows come from the adapter's getView, so clicking a button inside one runs the adapter's
	 * handler; the started intent is then read from the screen.
	 */
	private static Intent opened(View row, int button, Activity screen) {
		row.findViewById(button).performClick();
		return next(screen);
	}

	@Test
	public void newFileIsSavedListedAndEdited() {
		ActivityLists list = myFiles();
		click(list, R.id.ibtnNewFile);
		ActivityFileAdd form = start(ActivityFileAdd.class, next(list));
		type(form, R.id.edOwner, "نادر");
		type(form, R.id.edRegion, "5");
		// Selection is by stored value, not by position; category 3 is the one whose name the list
		// row shows below.
		spinner(form, R.id.spCategory).setSelectedByValue("3");
		spinner(form, R.id.spContractType).setSelectedByValue("2");
		type(form, R.id.edCoveredSize, "90");
		type(form, R.id.edPrice1, "500");
		((CheckBox) form.findViewById(R.id.chbParking)).setChecked(true);
		((CheckBox) form.findViewById(R.id.chbNorth)).setChecked(true);
		click(form, R.id.ibtnSave);
		// The file's code is known only from the list row, so the message is kept here and checked
		// once the row is read.
		String saved = lastMessage();

		list = start(ActivityLists.class, next(form));
		View row = row(list, 0);
		// The test expects the new file in the first row.
		long id = Long.parseLong(rowText(row, R.id.tvCode));
		assertEquals("ملک با کد " + id + " ثبت شد.", saved);
		assertEquals("5", rowText(row, R.id.tvRegion));
		assertEquals("خانه", rowText(row, R.id.tvCategory));
		assertEquals("2", rowText(row, R.id.tvContractType));
		assertEquals("90", rowText(row, R.id.tvCoveredSize));
		assertEquals("500", rowText(row, R.id.tvPrice1));
		JSONObject home = StubServer.getHome(id);
		assertEquals("نادر", home.optString("owner"));
		// A checked box is stored as 1.
		assertEquals(1, home.optInt("parking"));
		// A checked direction box is stored in bldg_direction as text ending in a comma.
		assertEquals("\u0634\u0645\u0627\u0644\u064a,", home.optString("bldg_direction"));

		form = start(ActivityFileAdd.class, opened(row, R.id.ibtnView, list));
		assertEquals("5", text(form, R.id.edRegion));
		assertEquals("3", spinner(form, R.id.spCategory).getSelectedId());
		assertTrue(((CheckBox) form.findViewById(R.id.chbNorth)).isChecked());
		type(form, R.id.edRegion, "6");
		click(form, R.id.ibtnSave);
		assertEquals("تغییرات ملک با کد " + id + " ذخیره شد.", lastMessage());
		list = start(ActivityLists.class, next(form));
		assertEquals("6", rowText(row(list, 0), R.id.tvRegion));
		// Editing only the region keeps the covered size that was saved before.
		assertEquals("90", StubServer.getHome(id).optString("covered_size"));
	}

	@Test
	public void unitAddedFromUnitsScreenIsListedAndEdited() throws Exception {
		ActivityLists list = myFiles();
		// The second row of my files is the file whose id, 1035, comes back as the unit's parentId
		// below.
		ActivityFileList units = start(ActivityFileList.class, opened(row(list, 1), R.id.ibtnUnits, list));
		click(units, R.id.ibtnNewFile);
		ActivityFileAdd form = start(ActivityFileAdd.class, next(units));
		// The form hides the file-only fields when adding a unit.
		assertEquals(View.GONE, form.findViewById(R.id.llFile).getVisibility());
		spinner(form, R.id.spContractType).setSelectedByValue("3");
		type(form, R.id.edCoveredSize, "70");
		type(form, R.id.edPrice1, "900");
		click(form, R.id.ibtnSave);
		assertTrue(lastMessage().startsWith("واحد با کد "));

		list = start(ActivityLists.class, next(form));
		units = start(ActivityFileList.class, opened(row(list, 1), R.id.ibtnUnits, list));
		// The test expects the new unit at position 2 of the units list.
		View unit = row(units, 2);
		assertEquals("3", rowText(unit, R.id.tvContractType));
		assertEquals("70", rowText(unit, R.id.tvCoveredSize));

		form = start(ActivityFileAdd.class, opened(unit, R.id.ibtnView, units));
		assertEquals("900", text(form, R.id.edPrice1));
		assertEquals("3", spinner(form, R.id.spContractType).getSelectedId());
		type(form, R.id.edPrice1, "950");
		click(form, R.id.ibtnSave);
		// The edited unit is the last home StubServer stored; the edited price is stored as
		// price_total.
		JSONObject home = StubServer.getHomes().get(StubServer.getHomes().size() - 1);
		assertEquals(1035, home.optLong("parentId"));
		assertEquals("950", home.optString("price_total"));
		assertEquals("70", home.optString("covered_size"));
		// a unit whose flags were never set serializes them as 0
		assertEquals(0, new JSONObject(new UnitsInfo().toJSONString()).getInt("parking"));
	}

	@Test
	public void emptyRequiredFieldIsRefused() {
		signInPaid();
		int homes = StubServer.getHomes().size();
		// Page "A" is a file form. Page "B", given a parent file, is a unit form whose first
		// refusal is the contract type message.
		ActivityFileAdd form = start(ActivityFileAdd.class, new Intent().putExtra("page", "A"));
		click(form, R.id.ibtnSave);
		assertEquals("منطقه را وارد کنید", lastMessage());
		type(form, R.id.edRegion, "5");
		click(form, R.id.ibtnSave);
		assertEquals("نوع ملک را انتخاب کنید", lastMessage());
		spinner(form, R.id.spCategory).setSelectedByValue("3");
		click(form, R.id.ibtnSave);
		assertEquals("نوع معامله را انتخاب کنید", lastMessage());

		form = start(ActivityFileAdd.class, new Intent().putExtra("page", "B").putExtra("file", "{\"parentId\":\"1035\"}"));
		click(form, R.id.ibtnSave);
		assertEquals("نوع معامله را انتخاب کنید", lastMessage());
		// None of the refused saves reached the server.
		assertEquals(homes, StubServer.getHomes().size());
	}

	@Test
	public void withoutMemberItShowsTheSignInMessageAndCloses() {
		// No one is signed in, since startServer clears the cookies before each test.
		ActivityFileAdd form = start(ActivityFileAdd.class, new Intent().putExtra("page", "A"));
		assertEquals("ابتدا باید وارد سیستم شوید!", lastMessage());
		assertTrue(form.isFinishing());
	}
}
