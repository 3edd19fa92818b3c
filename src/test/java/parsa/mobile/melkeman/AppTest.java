package parsa.mobile.melkeman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import parsa.mobile.melkeman.mm.components.FaqController;
import parsa.mobile.melkeman.mm.components.FileController;
import parsa.mobile.melkeman.mm.components.FileDetailController;
import parsa.mobile.melkeman.mm.components.MyFileController;
import parsa.mobile.melkeman.mm.components.NewsController;
import parsa.mobile.melkeman.mm.components.OcasionController;
import parsa.mobile.melkeman.mm.components.SelectiveMenuController;
import parsa.mobile.melkeman.mm.components.UserController;
import parsa.mobile.melkeman.mm.components.UserInfo;
import parsa.mobile.paf.utility.webservice.RequestSender;
import stubs.StubServer;

/**
 * The app's screens under Robolectric against the stand-in server: a fresh server state and no
 * session before each test, and no controller singletons (they hold the previous test's
 * application) after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServer() throws Exception {
		StubServer.start();
		ActivityBase.cookies = null;
	}

	@After
	public void dropSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] { UserController.class, MyFileController.class,
				SelectiveMenuController.class, FileController.class, FileDetailController.class,
				NewsController.class, OcasionController.class, FaqController.class })
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
	}

	/** Waits until the app's request threads have answered, then runs what they posted to the UI thread. */
	protected static void settle() {
		// a request may be sent by what the looper runs, and may answer before it is seen running
		for (int round = 0; round < 5; round++) {
			long end = System.currentTimeMillis() + 10000;
			shadowOf(Looper.getMainLooper()).idle();
			while (requestsRunning() && System.currentTimeMillis() < end) {
				sleep(20);
				// a receiver may be waiting for the UI thread (startActivity from its thread)
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean requestsRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof RequestSender && t.isAlive())
				return true;
		return false;
	}

	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
		T result = Robolectric.buildActivity(activity, intent).setup().get();
		settle();
		return result;
	}

	protected static <T extends Activity> T start(Class<T> activity) {
		return start(activity, new Intent());
	}

	/** The next activity that a screen started, or null. */
	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The text of the last message toast (ActivityBase.showMessage). */
	protected static String lastMessage() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/** The started screen's class name and its "type" extra, e.g. "ActivityLists1". */
	protected static String opened(Intent intent) {
		return intent.getComponent().getClassName().replace("parsa.mobile.melkeman.", "") + intent.getIntExtra("type", 0);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	/** The row view that a screen's list (lists_lv) shows at position. */
	protected static View row(Activity activity, int position) {
		ListView lv = activity.findViewById(R.id.lists_lv);
		return lv.getAdapter().getView(position, null, lv);
	}

	/** Signs the paid member in and opens his files (ActivityLists type 2). */
	protected static ActivityLists myFiles() {
		signInPaid();
		return start(ActivityLists.class, new Intent().putExtra("type", ActivityLists.TYPE_MYFILES));
	}

	/** The member stored as signed in, or null. */
	protected static UserInfo signedInMember() {
		return UserController.getInstance(RuntimeEnvironment.getApplication()).getLoginedUser();
	}

	/** Marks the seeded member paid@example.com paid up to 1/1/2099: only test code may. */
	protected static void markPaid() {
		try {
			StubServer.getMember("paid@example.com").put("expire_date", "1/1/2099");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Signs paid@example.com in after marking him paid. */
	protected static void signInPaid() {
		markPaid();
		signIn("paid@example.com", "paid123");
	}

	/** Signs in through the login screen, as a member does. */
	protected static void signIn(String email, String password) {
		ActivityLogin login = start(ActivityLogin.class);
		type(login, R.id.edUsername, email);
		type(login, R.id.edPassword, password);
		click(login, R.id.ibtnSearch);
	}
}
