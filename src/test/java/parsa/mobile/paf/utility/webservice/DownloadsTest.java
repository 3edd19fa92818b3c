/*
 * Checks the two download paths in the webservice package. DownloadFileFromURL is an async task
 * that fetches from StubServer into a file, showing a progress dialog and holding a wake lock;
 * both are released after success and after a failing URL. EAFDownloadManager hands its request to
 * the platform DownloadManager and reports its status. On the completion broadcast for its own id,
 * it passes the finished file's stream to OnDownloadCompeleted, which the test's provider serves
 * from the downloads authority.
 */
package parsa.mobile.paf.utility.webservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	/**
	 * StubServer answers this URL with the packaged resource file. The second test passes it to
	 * the download manager only as text.
	 */
	static final String APK = "http://www.realestate.example/api/Melkeman.apk";

	@Test
	public void downloadFileFromUrlSavesTheServedFileAndKeepsAFailure() throws Exception {
		StubServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File out = new File(activity.getFilesDir(), "Melkeman.apk");
		DownloadFileFromURL task = new DownloadFileFromURL(activity, out.getPath());
		// get waits up to 30 seconds for the background work. Idling the main looper then runs
		// what it posted back, after which the dialog and the wake lock are checked.
		task.execute(APK).get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(getClass().getResourceAsStream("/stubs/Melkeman.apk").readAllBytes(), Files.readAllBytes(out.toPath()));
		// HasError is null after success and non-null after the failing URL.
		assertNull(task.HasError());
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The latest dialog is the progress dialog, left at 100 and no longer showing.
		assertEquals(100, progress.getProgress());
		assertFalse(progress.isShowing());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// The server gives no file for missing.asp, so this download ends with an error.
		DownloadFileFromURL missing = new DownloadFileFromURL(activity, new File(activity.getFilesDir(), "x").getPath());
		missing.execute("http://www.realestate.example/api/missing.asp").get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(missing.HasError());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	/**
	 * Registered under the downloads authority in the second test. openFile returns the static
	 * file read-only for any Uri, and the other operations return empty results.
	 */
	public static class Downloads extends ContentProvider {
		/**
		 * Set before the provider is registered, because openFile reads it on every call.
		 */
		static File file;

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Holds the first whitespace-separated token of the stream the manager hands over. It is reset
	 * to null so that later broadcasts can be told apart.
	 */
	String received;

	@Test
	public void eafDownloadManagerEnqueuesTheRequestAndHandsOverItsFinishedFile() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Downloads.file = new File(activity.getFilesDir(), "done.apk");
		Files.write(Downloads.file.toPath(), "package".getBytes());
		Robolectric.setupContentProvider(Downloads.class, "downloads");
		// The subclass records what OnDownloadCompeleted receives, so the effect of each broadcast
		// below can be checked.
		EAFDownloadManager manager = new EAFDownloadManager(activity) {
			@Override
			public void OnDownloadCompeleted(FileInputStream stream) {
				received = new Scanner(stream).next();
			}
		};
		manager.downloadFile(APK, "Update", "Melkeman", "Melkeman.apk");
		DownloadManager system = activity.getSystemService(DownloadManager.class);
		// The request just enqueued is the only download here, so the first row of an unfiltered
		// query gives its id.
		Cursor c = system.query(new DownloadManager.Query());
		c.moveToFirst();
		long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
		DownloadManager.Request request = shadowOf(system).getRequest(id);
		assertEquals(Uri.parse(APK), shadowOf(request).getUri());
		assertEquals("Update", shadowOf(request).getTitle());
		assertEquals("Melkeman", shadowOf(request).getDescription());
		assertEquals("Melkeman.apk", shadowOf(request).getDestination().getLastPathSegment());
		// The request allows mobile and Wi-Fi networks but not roaming.
		assertEquals(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI, shadowOf(request).getAllowedNetworkTypes());
		assertFalse(shadowOf(request).getAllowedOverRoaming());
		// getStatus reflects the request's current status. Running gives the status name and a
		// newline, and success adds the file name.
		shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
		assertEquals("STATUS_RUNNING\n", manager.getStatus());
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		assertEquals("STATUS_SUCCESSFUL\nFilename:\nMelkeman.apk", manager.getStatus());

		// A completion broadcast for a different id, id + 1, changes nothing. The matching id
		// delivers the file, whose first token is package.
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(received);
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("package", received);
		received = null;
		// After unregister, even the matching id no longer reaches the callback.
		manager.unregister();
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(received);
		// After cancelDownload, getStatus returns an empty string.
		manager.cancelDownload();
		assertEquals("", manager.getStatus());
	}
}
