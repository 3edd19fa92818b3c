/*
 * Static helpers shared across the app: string checks and parsing, gated logging, screen-size math
 * and a connectivity test; none keep state.
 */
package parsa.mobile.paf.utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import parsa.mobile.paf.ConfigBase;

public class Utils {

	public static boolean IsNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Returns 0 for null, blank, non-numeric or out-of-range input, since every exception is
	 * caught; surrounding spaces are trimmed, so " 42 " gives 42.
	 */
	public static int toInt32(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static void log(String message) {
		if (ConfigBase.ShowLogs)
			Log.i("paf", message);
	}

	public static int dpToPX(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static int getWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * Multiplies before dividing, so 1080 pixels at 50 gives 540; fractions are dropped.
	 */
	public static int getWidthPercent(Activity activity, int percent) {
		return getWidth(activity) * percent / 100;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// No active network counts as disconnected.
		return networkInfo != null && networkInfo.isConnected();
	}
}
