/*
 * Covers a member's own files list and the units list of one file. It checks row fields, the
 * intent each row button starts, and deletion guarded by a confirm dialog and a wait dialog. Edit
 * and add both open ActivityFileAdd, with page "A" for a file and "B" for a unit, and the record
 * passed as a JSON string in "file". Deletions are checked against StubServer's stored homes,
 * followed by the intent that reloads the my-files list.
 */
package parsa.mobile.melkeman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import parsa.mobile.melkeman.mm.components.MyFileInfo;
import parsa.mobile.melkeman.mm.components.UserController;
import parsa.mobile.melkeman.mm.components.adapters.MyFileAdapter;
import parsa.mobile.melkeman.mm.components.adapters.MyFileUnitsAdapter;
import stubs.StubServer;

public class MyFilesTest extends AppTest {

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String dialogText() {
		// Reads the message view of the most recent dialog, which is the confirm dialog right
		// after a delete button is pressed.
		return ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	private static void confirm(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// settle follows the click so the delete reply is handled before the caller checks the
		// server and dialogs.
		settle();
	}

	/** The wait dialog that a delete opens has been closed by its reply. */
	private static void assertWaitClosed() {
		Dialog wait = ShadowDialog.getLatestDialog();
		// After a delete the most recent dialog is the wait dialog, not the confirm dialog, so
		// this checks that the reply handler dismissed it.
		assertTrue(wait instanceof ProgressDialog);
		assertFalse(wait.isShowing());
	}

	@Test
	public void listsTheMembersFilesAndOpensThem() throws Exception {
		ActivityLists list = myFiles();
		ListView lv = list.findViewById(R.id.lists_lv);
		// Two files: 1036 at row 0 and 1035 at row 1.
		assertEquals(2, lv.getAdapter().getCount());
		View row = row(list, 1);
		assertEquals("1035", rowText(row, R.id.tvCode));
		assertEquals("17", rowText(row, R.id.tvRegion));
		assertEquals("مستغلات", rowText(row, R.id.tvCategory));
		assertEquals("160", rowText(row, R.id.tvCoveredSize));
		assertEquals("200000000", rowText(row, R.id.tvPrice1));

		// The view button and a tap on the row both open the edit screen with the whole file as
		// JSON, so its "id" is 1035.
		row.findViewById(R.id.ibtnView).performClick();
		Intent edit = next(list);
		assertEquals(ActivityFileAdd.class.getName(), edit.getComponent().getClassName());
		assertEquals("A", edit.getStringExtra("page"));
		assertEquals("1035", new JSONObject(edit.getStringExtra("file")).getString("id"));
		lv.performItemClick(row, 1, 0);
		assertEquals("1035", new JSONObject(next(list).getStringExtra("file")).getString("id"));

		row.findViewById(R.id.ibtnUnits).performClick();
		Intent units = next(list);
		assertEquals(ActivityFileList.class.getName(), units.getComponent().getClassName());
		assertEquals("1035", new JSONObject(units.getStringExtra("file")).getString("id"));

		click(list, R.id.ibtnNewFile);
		Intent add = next(list);
		assertEquals(ActivityFileAdd.class.getName(), add.getComponent().getClassName());
		assertEquals("A", add.getStringExtra("page"));
		// A new file opens the same screen without a "file" extra.
		assertNull(add.getStringExtra("file"));
		// a shorter list, whose file's units array holds no unit object
		MyFileAdapter files = (MyFileAdapter) lv.getAdapter();
		// A unit_info array that holds only null must still bind; the row still shows code 7.
		files.setList(Collections.singletonList(new MyFileInfo("{\"id\":\"7\",\"unit_info\":[null]}")));
		assertEquals(1, files.getCount());
		assertEquals("7", rowText(files.getView(0, null, lv), R.id.tvCode));
	}

	@Test
	public void deadSessionSendsTheMemberToLogin() {
		signInPaid();
		// The server drops the session after sign-in, so the list request is refused. The member
		// is logged out, login is opened and the list finishes.
		StubServer.endSessions();
		ActivityLists list = start(ActivityLists.class, new Intent().putExtra("type", ActivityLists.TYPE_MYFILES));
		assertEquals("ابتدا باید وارد شوید!", lastMessage());
		assertEquals(ActivityLogin.class.getName(), next(list).getComponent().getClassName());
		assertNull(UserController.getInstance(list).getLoginedUser());
		assertTrue(list.isFinishing());
	}

	@Test
	public void deleteAsksBeforeRemovingTheFile() {
		ActivityLists list = myFiles();
		row(list, 0).findViewById(R.id.ibtnDelete).performClick();
		// The negative button leaves 1036 on the server.
		confirm(DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(StubServer.getHome(1036));

		row(list, 0).findViewById(R.id.ibtnDelete).performClick();
		assertEquals("ملک مورد نظر حذف شود؟", dialogText());
		// The positive button removes only 1036, leaving 1035. Afterwards the my-files list is
		// started again to reload.
		confirm(DialogInterface.BUTTON_POSITIVE);
		assertNull(StubServer.getHome(1036));
		assertEquals("ملک با کد 1036 حذف شد.", lastMessage());
		assertWaitClosed();
		assertNotNull(StubServer.getHome(1035));
		Intent reload = next(list);
		assertEquals(ActivityLists.class.getName(), reload.getComponent().getClassName());
		assertEquals(ActivityLists.TYPE_MYFILES, reload.getIntExtra("type", 0));
	}

	private static ActivityFileList unitsOf1035() {
		ActivityLists list = myFiles();
		// Row 1 is file 1035. Its units button starts the units screen, which is then started from
		// that intent.
		row(list, 1).findViewById(R.id.ibtnUnits).performClick();
		return start(ActivityFileList.class, next(list));
	}

	@Test
	public void listsAFilesUnitsAndOpensThem() throws Exception {
		ActivityFileList units = unitsOf1035();
		assertEquals(2, ((ListView) units.findViewById(R.id.lists_lv)).getAdapter().getCount());
		// Row 1 is unit 2024 of file 1035.
		View unit = row(units, 1);
		assertEquals("1", rowText(unit, R.id.tvContractType));
		assertEquals("12800000000", rowText(unit, R.id.tvPrice1));

		unit.findViewById(R.id.ibtnView).performClick();
		Intent edit = next(units);
		assertEquals(ActivityFileAdd.class.getName(), edit.getComponent().getClassName());
		// The unit is edited on page "B". Its JSON carries the unit id, its parent's id as
		// parentId, and a unit_info array whose first object has the unit's title.
		assertEquals("B", edit.getStringExtra("page"));
		JSONObject file = new JSONObject(edit.getStringExtra("file"));
		assertEquals("2024", file.getString("id"));
		assertEquals("1035", file.getString("parentId"));
		assertEquals("واحد 2", new JSONArray(file.getString("unit_info")).getJSONObject(0).getString("unit_title"));

		click(units, R.id.ibtnNewFile);
		Intent add = next(units);
		assertEquals(ActivityFileAdd.class.getName(), add.getComponent().getClassName());
		assertEquals("B", add.getStringExtra("page"));
		file = new JSONObject(add.getStringExtra("file"));
		assertEquals("1035", file.getString("parentId"));
		// A new unit carries only the parent's id; it has no "id" key.
		assertFalse(file.has("id"));
		MyFileUnitsAdapter adapter = (MyFileUnitsAdapter) ((ListView) units.findViewById(R.id.lists_lv)).getAdapter();
		adapter.setList(Collections.singletonList(adapter.getItem(0)));
		assertEquals(1, adapter.getCount());
	}

	@Test
	public void unitDeleteAsksBeforeRemovingTheUnit() {
		ActivityFileList units = unitsOf1035();
		row(units, 1).findViewById(R.id.ibtnDelete).performClick();
		// Cancelling keeps unit 2024.
		confirm(DialogInterface.BUTTON_NEGATIVE);
		assertNotNull(StubServer.getHome(2024));

		row(units, 1).findViewById(R.id.ibtnDelete).performClick();
		assertEquals("واحد مورد نظر حذف شود؟", dialogText());
		// Confirming removes only unit 2024, leaving its parent file 1035, and starts the my-files
		// list again.
		confirm(DialogInterface.BUTTON_POSITIVE);
		assertNull(StubServer.getHome(2024));
		assertNotNull(StubServer.getHome(1035));
		assertEquals("واحد با کد 2024 حذف شد.", lastMessage());
		assertWaitClosed();
		assertEquals(ActivityLists.TYPE_MYFILES, next(units).getIntExtra("type", 0));
	}

	@Test
	public void refusedDeletesCloseTheWaitDialog() {
		// The units screen is opened first, while the session is still live, and the sessions are
		// ended only after both screens are loaded.
		ActivityFileList units = unitsOf1035();
		ActivityLists list = start(ActivityLists.class, new Intent().putExtra("type", ActivityLists.TYPE_MYFILES));
		StubServer.endSessions();
		row(list, 0).findViewById(R.id.ibtnDelete).performClick();
		confirm(DialogInterface.BUTTON_POSITIVE);
		// Both refused deletes still dismiss their wait dialogs, and both records remain on the
		// server.
		assertEquals("ابتدا باید وارد شوید!", lastMessage());
		assertWaitClosed();
		row(units, 1).findViewById(R.id.ibtnDelete).performClick();
		confirm(DialogInterface.BUTTON_POSITIVE);
		assertWaitClosed();
		assertNotNull(StubServer.getHome(1036));
		assertNotNull(StubServer.getHome(2024));
	}
}
