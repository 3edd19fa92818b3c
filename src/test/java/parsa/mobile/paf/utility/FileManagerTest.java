/*
 * Covers FileManager's static helpers in one pass over a photos folder under the app's files
 * directory. The pass creates and tests directories, picks an unused file name, writes Base64
 * content, deletes a file, splits paths, and resolves a content Uri through a minimal provider.
 * The steps depend on each other, since the unique name changes once a_0.jpg exists.
 */
package parsa.mobile.paf.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

	@Test
	public void filesAreSavedFromBase64NamedUniquelyAndDeleted() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String folder = context.getFilesDir() + "/photos/";
		// createDirectory returns true only when it made the folder, so a second call on the same
		// path returns false.
		assertTrue(FileManager.createDirectory(folder));
		assertFalse(FileManager.createDirectory(folder));
		assertTrue(FileManager.directoryExist(folder));
		// With the folder empty, the first free name is a_0.jpg. Once a_0.jpg has been written,
		// the next free name is a_1.jpg.
		assertEquals("a_0.jpg", FileManager.getUniqueNameInFolder(folder, "a", ".jpg"));
		assertTrue(FileManager.fileSaveFromBase64(context, Base64.encodeToString("hello".getBytes(), Base64.DEFAULT), folder + "a_0.jpg"));
		// The parent folder none does not exist, so the write returns false.
		assertFalse(FileManager.fileSaveFromBase64(context, "aGVsbG8=", folder + "none/b_0.jpg"));
		assertEquals("hello", new String(Files.readAllBytes(new File(folder + "a_0.jpg").toPath())));
		// directoryExist is false for a regular file.
		assertFalse(FileManager.directoryExist(folder + "a_0.jpg"));
		assertEquals("a_1.jpg", FileManager.getUniqueNameInFolder(folder, "a", ".jpg"));
		FileManager.fileDelete(folder + "a_0.jpg");
		assertFalse(FileManager.fileExist(folder + "a_0.jpg"));

		// The path is split at its last slash. In x/assets/img/a.png the assets segment is gone
		// from the folder part, giving x/img. A leading slash gives an empty folder, and null
		// input gives null.
		assertArrayEquals(new String[] { "x/img", "a.png" }, FileManager.getFileName("x/assets/img/a.png"));
		assertArrayEquals(new String[] { "", "a.png" }, FileManager.getFileName("/a.png"));
		assertNull(FileManager.getFileName(null));

		// The provider under the images authority returns an empty cursor, so getRealPathFromURI
		// finds no row and yields null.
		Robolectric.setupContentProvider(Images.class, "images");
		assertNull(FileManager.getRealPathFromURI(context, Uri.parse("content://images/1")));
	}

	/**
	 * Minimal provider: query answers with an empty MatrixCursor using the requested projection.
	 * Every other operation returns null, 0 or true without doing anything.
	 */
	public static class Images extends ContentProvider {
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return new MatrixCursor(p); }
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
