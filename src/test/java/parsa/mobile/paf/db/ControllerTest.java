/*
 * Runs two database controllers against the app's database under Robolectric. UserController
 * inserts or updates rows keyed by member id and keeps one logged-in row. SelectiveMenuController
 * serves a three-section tree of region filters.
 */
package parsa.mobile.paf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import parsa.mobile.melkeman.mm.components.SelectiveMenuController;
import parsa.mobile.melkeman.mm.components.SelectiveMenuInfo;
import parsa.mobile.melkeman.mm.components.UserController;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

	@Test
	public void userRowsAreInsertedFoundUpdatedCountedAndDeleted() throws Exception {
		UserController users = new UserController(RuntimeEnvironment.getApplication());
		// Three updates arrive but carry only two member ids. The third reuses member_id 1 and
		// replaces that row's first_name, so the count stays at 2.
		users.updateFromJSON(new JSONObject("{member_id:1, email:'a@example.com', first_name:'Ali'}"));
		users.updateFromJSON(new JSONObject("{member_id:2, email:'b@example.com'}"));
		users.updateFromJSON(new JSONObject("{member_id:1, email:'a@example.com', first_name:'Reza'}"));
		assertEquals(2, users.getCount());
		assertEquals("Reza", users.getByMemberId(1).getFirst_name());
		// Member 1 is the logged-in user, and the raw count confirms exactly one row with isLogin
		// = 1.
		assertEquals(1, users.getLoginedUser().getMember_id());
		assertEquals(1, users.getRowsCountByCondition("users", "isLogin = 1"));
		// Deleting the logged-in member leaves no logged-in user and one remaining row.
		users.delete(users.getByMemberId(1));
		assertNull(users.getByMemberId(1));
		assertNull(users.getLoginedUser());
		assertEquals(1, users.getAll().size());
	}

	@Test
	public void selectiveMenuTreeHasThreeSectionsOfRegionFilters() {
		SelectiveMenuController menu = new SelectiveMenuController(RuntimeEnvironment.getApplication());
		// For each of sections 0 to 2, the items under parent 0 are groups with empty params. Each
		// group has at least two leaves whose params contain region=.
		for (int section = 0; section < 3; section++) {
			List<SelectiveMenuInfo> top = menu.getAllByParent(section, 0);
			assertTrue(top.size() >= 2);
			for (SelectiveMenuInfo group : top) {
				assertEquals("", group.getParams());
				List<SelectiveMenuInfo> leaves = menu.getAllByParent(section, group.getMenuId());
				assertTrue(leaves.size() >= 2);
				for (SelectiveMenuInfo leaf : leaves)
					assertTrue(leaf.getParams().contains("region="));
			}
		}
		// Equal totals mean no row has a sectionId of 3 or more, so the sections walked above
		// cover the whole table.
		assertEquals(menu.getRowsCount("SelectiveMenu"), menu.getRowsCountByCondition("SelectiveMenu", "sectionId < 3"));
	}
}
