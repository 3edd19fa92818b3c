/*
 * Runs with no active network on the ConnectivityManager shadow. Each of the three request-making
 * screens shows the NOINTERNET_CONNECTION text and binds nothing: the list gets no adapter, and
 * the detail fields stay empty. The toast count of 3 means each screen showed the message once.
 */
package parsa.mobile.melkeman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OfflineTest extends AppTest {

	@Test
	public void screensThatSendARequestSayThereIsNoConnection() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// One intent is used for all three screens, since each reads only the extras it needs.
		Intent file = new Intent().putExtra("type", ActivityDetails.TYPE_FILES).putExtra("id", 1001L);
		String offline = RuntimeEnvironment.getApplication().getString(R.string.NOINTERNET_CONNECTION);

		ActivityLists list = start(ActivityLists.class, file);
		assertEquals(offline, lastMessage());
		// With no adapter set at all, the list stays empty rather than showing zero rows.
		assertNull(((ListView) list.findViewById(R.id.lists_lv)).getAdapter());
		ActivityDetails details = start(ActivityDetails.class, file);
		assertEquals(offline, lastMessage());
		assertEquals("", text(details, R.id.tvCode));
		ActivityDetailsUnit unit = start(ActivityDetailsUnit.class, file);
		assertEquals(offline, lastMessage());
		assertEquals("", text(unit, R.id.tvBedrooms));
		assertEquals(3, ShadowToast.shownToastCount());
	}
}
