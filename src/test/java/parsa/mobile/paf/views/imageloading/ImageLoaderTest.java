/*
 * Tests that ImageLoader shows a placeholder drawable at once, then the bitmap of the latest URL
 * requested for a view even when an older download finishes later. It also checks that a URL
 * already fetched is shown again without a new request. A local HttpServer, set as the JVM's HTTP
 * proxy, serves blank PNGs whose width tells which URL answered: 1 for older, 2 for newer.
 */
package parsa.mobile.paf.views.imageloading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import parsa.mobile.paf.R;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	static byte[] png(int size) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/**
	 * This assumes the view already holds a BitmapDrawable, that is, a downloaded image.
	 */
	static int width(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void placeholderFirstThenTheImageOfTheViewsLatestUrl() throws Exception {
		// The latch holds the older reply until the newer one has been written, so the older
		// download finishes last unless the 10 s wait runs out.
		CountDownLatch newerServed = new CountDownLatch(1);
		AtomicInteger requests = new AtomicInteger();
		HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Without a thread pool, HttpServer runs handlers on one thread, and the blocked older
		// request would stall the newer one until the latch timed out.
		images.setExecutor(Executors.newCachedThreadPool());
		images.createContext("/", ex -> {
			try {
				boolean older = ex.getRequestURI().toString().endsWith("older.png");
				if (older)
					newerServed.await(10, TimeUnit.SECONDS);
				byte[] body = png(older ? 1 : 2);
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
				// The count rises only after close, so reaching 2 means both bodies were fully
				// sent.
				requests.incrementAndGet();
				if (!older)
					newerServed.countDown();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		images.start();
		// The previous proxy settings are kept so the finally block can put them back.
		String host = System.getProperty("http.proxyHost"), port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(images.getAddress().getPort()));
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			ImageLoader loader = new ImageLoader(activity, R.drawable.ocasionthumb);
			ImageView view = new ImageView(activity), other = new ImageView(activity);
			// The placeholder must be set synchronously, before any download completes.
			loader.DisplayImage("http://img.example/older.png", view);
			assertEquals(R.drawable.ocasionthumb, shadowOf(view.getDrawable()).getCreatedFromResId());
			loader.DisplayImage("http://img.example/newer.png", view);
			// This waits up to 20 s for both replies and for no thread to be running ImageLoader's
			// nested classes. Idling the main looper then runs any UI updates those threads
			// posted.
			long end = System.currentTimeMillis() + 20000;
			while ((requests.get() < 2 || loaderBusy()) && System.currentTimeMillis() < end)
				Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, width(view));
			// The test expects older.png, already fetched, to be shown for another view with no
			// third request.
			loader.DisplayImage("http://img.example/older.png", other);
			assertEquals(1, width(other));
			assertEquals(2, requests.get());
		} finally {
			restore("http.proxyHost", host);
			restore("http.proxyPort", port);
			images.stop(0);
		}
	}

	/**
	 * This is a heuristic: any stack frame from an ImageLoader nested or anonymous class ("$" in
	 * its name) counts as pending loader work.
	 */
	static boolean loaderBusy() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().startsWith(ImageLoader.class.getName() + "$"))
					return true;
		return false;
	}

	/**
	 * System.setProperty throws on a null value, so a property that was absent before must be
	 * cleared instead.
	 */
	static void restore(String key, String value) {
		if (value == null)
			System.clearProperty(key);
		else
			System.setProperty(key, value);
	}
}
