package parsa.mobile.paf.views.imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows images from URLs in ImageViews. The placeholder shows at once; the image is fetched on a
 * background thread and set on the UI thread, unless the view has been given another URL since.
 * Fetched images are kept in memory by URL for the life of this loader.
 */
public class ImageLoader {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageLoader");
			// Fetches left running must not keep the process alive.
			thread.setDaemon(true);
			return thread;
		}
	});

	private final int placeholderRes;
	private final Handler handler = new Handler(Looper.getMainLooper());
	// Both maps are only used on the UI thread.
	private final Map<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();
	private final Map<ImageView, String> imageViews = new WeakHashMap<ImageView, String>();

	public ImageLoader(Context context, int placeholderRes) {
		this.placeholderRes = placeholderRes;
	}

	public void DisplayImage(String url, ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(placeholderRes);
			executor.execute(new ImageFetcher(url, imageView));
		}
	}

	private class ImageFetcher implements Runnable {
		private final String url;
		private final ImageView imageView;

		ImageFetcher(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			final Bitmap bitmap = getBitmap(url);
			if (bitmap == null)
				return;
			handler.post(new Runnable() {
				@Override
				public void run() {
					memoryCache.put(url, bitmap);
					if (url.equals(imageViews.get(imageView)))
						imageView.setImageBitmap(bitmap);
				}
			});
		}
	}

	private Bitmap getBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
