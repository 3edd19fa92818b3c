/*
 * Exercises the update check that runs when MainActivity starts. When StubServer reports a newer
 * version, a confirm dialog appears; accepting it either downloads the package into external
 * storage and starts the installer, or shows the no-connection message and starts nothing. With no
 * newer version, the menu's update item reports that the app is current. The download finishes off
 * the main thread, so the tests poll by sleeping and idling the main looper.
 */
package parsa.mobile.melkeman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

public class UpdateTest extends AppTest {

	@Test
	public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		// Setting the latest version to 2 makes start-up show the update offer.
		StubServer.setLatestVersion(2);
		MainActivity main = start(MainActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("نسخه جدید آماده بروز رسانی میباشد.\nبروزرسانی انجام شود؟", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent installer = null;
		// Polls up to 500 times at 20 ms, about 10 seconds in all. Each round idles the main
		// looper so the finished download can post the installer intent.
		for (int i = 0; i < 500 && installer == null; i++) {
			sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			installer = next(main);
		}
		assertNotNull(installer);
		// The saved file must match the served resource byte for byte.
		File apk = new File(Environment.getExternalStorageDirectory(), "download/Melkeman.apk");
		try (InputStream expected = StubServer.class.getResourceAsStream("/stubs/Melkeman.apk")) {
			assertArrayEquals(expected.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		// The installer is reached through an ACTION_VIEW intent on a file Uri, typed as an
		// Android package archive.
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}

	@Test
	public void failedDownloadIsNotHandedToTheInstaller() {
		StubServer.setLatestVersion(2);
		MainActivity main = start(MainActivity.class);
		// a folder where the package should be written makes the download fail
		new File(Environment.getExternalStorageDirectory(), "download/Melkeman.apk").mkdirs();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Here the wait ends on the first toast rather than on an intent, and afterwards no
		// activity may have been started.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
			sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(main.getString(R.string.NOINTERNET_CONNECTION), lastMessage());
		assertNull(next(main));
	}

	@Test
	public void menuUpdateSaysWhenThereIsNoNewerVersion() {
		MainActivity main = start(MainActivity.class);
		// Without setLatestVersion, start-up shows neither a toast nor a dialog. The message
		// appears only after the lmUpdate click.
		assertNull(ShadowToast.getLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		click(main, R.id.lmUpdate);
		assertEquals("شما آخرین نسخه نرم افزار را دارید.", lastMessage());
	}
}
