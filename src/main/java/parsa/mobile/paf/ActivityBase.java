/*
 * A base Activity that hides the title bar, runs full screen and remembers in a static field the
 * instance that resumed most recently. It provides helpers for centred toasts, a single progress
 * dialog per activity and several alert-dialog builders, taking either strings or resource ids. If
 * a subclass calls loadCustomTypeFaces before it inflates a layout, onCreateView replaces plain
 * TextView, EditText and Button tags with new widgets that use the font assets named in
 * ConfigBase. The Force variants post their work to the UI thread, so worker threads can call
 * them.
 */
package parsa.mobile.paf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import parsa.mobile.paf.utility.Utils;

public class ActivityBase extends Activity {

	private Typeface titleTypeface;
	private Typeface customTypeface;
	private boolean loadBaseFonts;
	/**
	 * Written by gotoActivity. Because it is static, every subclass shares one value.
	 */
	protected static Class<?> prevPage;
	/**
	 * Points at the activity that resumed last. onDestroy clears it only while it still refers to
	 * the activity being destroyed.
	 */
	private static ActivityBase instance;

	/**
	 * Returns the activity of this kind that resumed last and is not destroyed; when there is none,
	 * an object made here, which has no context.
	 */
	public static ActivityBase getInstance() {
		if (instance == null)
			instance = new ActivityBase();
		return instance;
	}

	/**
	 * Colours and size for showMessage toasts: alpha 0xCC is 204 of 255, about 80% opaque black,
	 * with white text at 25 sp; changing them affects every later toast.
	 */
	public static int _messageBackColor = 0xCC000000;
	public static int _messageFontColor = Color.WHITE;
	public static float _messageFontSize = 25;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is added, so subclasses have to call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The activity in front is the shared instance.
		instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer activity may already have taken the slot in its own onResume; this check keeps
		// that newer reference intact.
		if (instance == this)
			instance = null;
	}

	protected void loadCustomTypeFaces() {
		loadCustomTypeFaces(true);
	}

	/**
	 * Must be called before setContentView, because onCreateView swaps fonts only once
	 * loadBaseFonts is true. Passing false turns swapping off and leaves both typefaces as they
	 * were.
	 */
	protected void loadCustomTypeFaces(boolean loadBaseFonts) {
		this.loadBaseFonts = loadBaseFonts;
		if (this.loadBaseFonts) {
			titleTypeface = Typeface.createFromAsset(getAssets(),
					ConfigBase.FontFaceTitle);
			customTypeface = Typeface.createFromAsset(getAssets(),
					ConfigBase.FontFaceForm);
		}
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// The result from super is kept as the fallback for every tag name the swap does not
		// handle.
		View v = super.onCreateView(name, context, attrs);
		if (loadBaseFonts)
			v = setCustomTypeFaceIfNeeded(name, attrs, v);
		return v;
	}

	// Untagged text views get the form font, views tagged "Mj_Tunisia" the title font
	protected View setCustomTypeFaceIfNeeded(String name, AttributeSet attrs,
			View v) {
		View cv = null;
		// Only the bare tag names match, so fully qualified or custom subclass names fall through
		// and keep the view from super.
		if ("TextView".equals(name)) {
			cv = new TextView(this, attrs);
			String tag = attrs
					.getAttributeValue("http://schemas.android.com/apk/res/android",
							"tag");
			if (tag == null) {
				((TextView) cv).setTypeface(customTypeface);
			} else {
				// A tag with any other value still yields a new TextView, but it keeps the default
				// font.
				if (tag.equals("Mj_Tunisia"))
					((TextView) cv).setTypeface(titleTypeface);
			}
		}
		if ("EditText".equals(name)) {
			cv = new EditText(this, attrs);
			((EditText) cv).setTypeface(customTypeface);
		}
		if ("Button".equals(name)) {
			cv = new Button(this, attrs);
			((Button) cv).setTypeface(customTypeface);
		}
		// Returns the newly built widget when one was made, and otherwise the view from super.
		return cv != null ? cv : v;
	}

	protected void gotoActivity(Context appContext, Class<?> toActivity,
			Class<?> currentActivity) {
		// Records the caller before starting the next screen so that screen can read prevPage; the
		// current activity is not finished.
		prevPage = currentActivity;
		startActivity(new Intent(appContext, toActivity));
	}

	public void showMessageForce(final String mess, final boolean longDuration) {
		// Toasts must be built on a thread with a Looper, so this posts the work to the UI thread
		// for callers on background threads.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showMessage(mess, longDuration);
			}
		});
	}

	public void showMessageForce(String mess) {
		showMessageForce(mess, true);
	}

	public void showMessage(String mess) {
		showMessage(mess, true);
	}

	public void showMessage(String mess, boolean longDuration) {
		try {
			// A custom view is used instead of Toast.makeText so that colour, padding (15 by 7 px)
			// and size come from the static fields.
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(longDuration ? Toast.LENGTH_LONG
					: Toast.LENGTH_SHORT);
			TextView mTxt = new TextView(this);
			mTxt.setBackgroundColor(ActivityBase._messageBackColor);
			mTxt.setTextColor(ActivityBase._messageFontColor);
			mTxt.setPadding(15, 7, 15, 7);
			mTxt.setText(mess);
			mTxt.setTextSize(ActivityBase._messageFontSize);
			toast.setView(mTxt);
			toast.show();
		} catch (Exception e) {
			// Any failure, such as running on a thread without a Looper, is logged with its
			// message and then swallowed.
			Utils.log("error: " + mess);
			e.printStackTrace();
		}
	}

	private ProgressDialog waitDialog;

	protected void showWaiting(String message) {
		showWaiting("", message);
	}

	protected void showWaiting(String title, String message) {
		showWaiting(title, message, false, null);
	}

	protected void showWaiting(String message, boolean cancelable,
			OnCancelListener cancelListener) {
		showWaiting("", message, cancelable, cancelListener);
	}

	protected void showWaiting(String title, String message, boolean cancelable,
			OnCancelListener cancelListener) {
		// One dialog per activity: calls while it shows update the text in place, and cancelable
		// and cancelListener only count when a new one is built. The true argument makes the
		// progress indeterminate.
		if (waitDialog == null || !waitDialog.isShowing())
			waitDialog = ProgressDialog.show(this, title, message, true,
					cancelable, cancelListener);
		else {
			// A null title leaves the current title in place; the message is always replaced.
			if (title != null && title != "")
				waitDialog.setTitle(title);
			waitDialog.setMessage(message);
		}
	}

	protected void dismissWaiting() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			// Clearing the field means the next showWaiting builds a new dialog with the cancel
			// settings given at that time.
			waitDialog = null;
		}
	}

	protected void showConfirmBoxForce(final String mess) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showConfirmBox(mess);
			}
		});
	}

	protected void showConfirmBox(String message) {
		// Used as the label of the only button.
		String possitiveButtonText = "\u062a\u0627\u06cc\u06cc\u062f";
		showConfirmBox("", message, possitiveButtonText);
	}

	protected void showConfirmBox(String title, String message,
			String possitiveButtonText) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		if (!Utils.IsNullOrEmpty(title))
			alertDialogBuilder.setTitle(title);
		// Not cancelable, so Back does nothing; the button only logs before the dialog closes.
		alertDialogBuilder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(possitiveButtonText,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Utils.log("ok button click");
							}
						});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	protected void showConfirmBox(String message, String possitiveButtonText,
			DialogInterface.OnClickListener possitiveClickListener,
			String negativeButtonText) {
		// A null title and an icon of 0 mean neither is set.
		showConfirmBox(null, message, 0, possitiveButtonText,
				possitiveClickListener, negativeButtonText, null);
	}

	protected void showConfirmBox(String title, String message,
			int icon_resource, String possitiveButtonText,
			DialogInterface.OnClickListener possitiveClickListener,
			String negativeButtonText) {
		showConfirmBox(title, message, icon_resource, possitiveButtonText,
				possitiveClickListener, negativeButtonText, null);
	}

	protected void showConfirmBox(String title, String message,
			int icon_resource, String possitiveButtonText,
			DialogInterface.OnClickListener possitiveClickListener,
			String negativeButtonText,
			DialogInterface.OnClickListener negativeClickListener) {
		showConfirmBox(title, message, icon_resource, possitiveButtonText,
				possitiveClickListener, negativeButtonText,
				negativeClickListener, null);
	}

	protected void showConfirmBox(String title, String message,
			int icon_resource, String possitiveButtonText,
			DialogInterface.OnClickListener possitiveClickListener,
			String negativeButtonText,
			DialogInterface.OnClickListener negativeClickListener, View view) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		if (!Utils.IsNullOrEmpty(title))
			alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		// Only positive ids set an icon, so 0 means there is none.
		if (icon_resource > 0)
			alertDialogBuilder.setIcon(icon_resource);
		alertDialogBuilder.setPositiveButton(possitiveButtonText,
				possitiveClickListener);
		alertDialogBuilder
				.setNegativeButton(negativeButtonText, negativeClickListener);
		// With a null view the dialog shows only its message.
		alertDialogBuilder.setView(view);
		// The builder creates and shows the dialog in one step; no reference is kept, so it cannot
		// be dismissed from code.
		alertDialogBuilder.show();
	}

	protected void showConfirmBox(int message, int possitiveButtonText,
			DialogInterface.OnClickListener possitiveClickListener,
			int negativeButtonText) {
		showConfirmBox(0, message, 0, possitiveButtonText,
				possitiveClickListener, negativeButtonText, null);
	}

	protected void showConfirmBox(int title, int message,
			int icon_resource, int possitiveButtonText,
			DialogInterface.OnClickListener possitiveClickListener,
			int negativeButtonText) {
		showConfirmBox(title, message, icon_resource, possitiveButtonText,
				possitiveClickListener, negativeButtonText, null);
	}

	protected void showConfirmBox(int title, int message,
			int icon_resource, int possitiveButtonText,
			DialogInterface.OnClickListener possitiveClickListener,
			int negativeButtonText,
			DialogInterface.OnClickListener negativeClickListener) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// An id of 0, as passed by the shorter overload, skips the title.
		if (title > 0)
			alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		if (icon_resource > 0)
			alertDialogBuilder.setIcon(icon_resource);
		alertDialogBuilder.setPositiveButton(possitiveButtonText,
				possitiveClickListener);
		alertDialogBuilder
				.setNegativeButton(negativeButtonText, negativeClickListener);
		alertDialogBuilder.show();
	}
}
