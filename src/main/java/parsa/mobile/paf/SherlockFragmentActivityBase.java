/*
 * Base activity that can swap inflated TextView, EditText and Button widgets for copies that use
 * fonts loaded from assets, and that offers helpers for toast messages, a single progress dialog
 * and alert dialogs. A static field tracks the most recently resumed instance so other code can
 * reach it through getInstance; onDestroy clears it only while it still points to the dying
 * activity. Fonts are applied only after loadCustomTypeFaces has run, so a subclass has to call it
 * before its layout is inflated, because onCreateView checks the flag for each view. The Force
 * variants post their work through runOnUiThread so callers on other threads can use them.
 */
package parsa.mobile.paf;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import parsa.mobile.paf.utility.Utils;

public class SherlockFragmentActivityBase extends SherlockFragmentActivity {

	private static SherlockFragmentActivityBase sherlockFragmentActivityBase;
	/**
	 * Both stay null until loadCustomTypeFaces(true) runs.
	 */
	private Typeface customTypeface, titleTypeface;

	private ProgressDialog waitDialog;

	/**
	 * Shared styling for every toast from showMessage: alpha 204 of 255 gives a mostly opaque
	 * black background under white text. The fields are public and static, so a change affects all
	 * instances.
	 */
	public static int _messageBackColor = Color.argb(204, 0, 0, 0);
	public static int _messageFontColor = Color.argb(255, 255, 255, 255);
	public static float _messageFontSize = 25;

	/**
	 * False by default, so onCreateView returns views unchanged until loadCustomTypeFaces enables
	 * it.
	 */
	private boolean loadBaseFonts;

	/**
	 * Written by gotoActivity; static, so it holds the last caller's class across all activities.
	 */
	protected static Class<?> prevPage;

	/**
	 * Returns the activity last registered by onResume. When none is registered, it constructs an
	 * instance directly and caches that one instead.
	 */
	public static SherlockFragmentActivityBase getInstance() {
		if (sherlockFragmentActivityBase == null) {
			sherlockFragmentActivityBase = new SherlockFragmentActivityBase();
		}
		return sherlockFragmentActivityBase;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The activity in front is the shared instance.
		sherlockFragmentActivityBase = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sherlockFragmentActivityBase == this)
			sherlockFragmentActivityBase = null;
	}

	protected void loadCustomTypeFaces() {
		loadCustomTypeFaces(true);
	}

	/**
	 * Passing false turns replacement off but leaves any typefaces loaded earlier in the fields.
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

		// The replacement step receives the super result and returns it for any tag it does not
		// handle.
		View v = super.onCreateView(name, context, attrs);
		if (loadBaseFonts) {
			v = setCustomTypeFaceIfNeeded(name, attrs, v);
		}

		return v;
	}

	/**
	 * Only the plain tag names TextView, EditText and Button match, so a fully qualified or custom
	 * widget tag keeps the view from super. A match builds a new widget from the same attrs, which
	 * discards whatever super produced.
	 */
	protected View setCustomTypeFaceIfNeeded(String name, AttributeSet attrs,
			View v) {
		if ("TextView".equals(name)) {
			v = new TextView(this, attrs);
			// Reads the android:tag attribute from the layout XML.
			String tag = attrs.getAttributeValue(
					"http://schemas.android.com/apk/res/android", "tag");
			// Untagged TextViews get the form font, a tag equal to "Mj_Tunisia" gets the title
			// font, and any other tag keeps the default typeface.
			if (tag == null) {
				((TextView) v).setTypeface(customTypeface);
			} else {
				if (tag.equals("Mj_Tunisia")) {
					((TextView) v).setTypeface(titleTypeface);
				}
			}

		}
		// The checks are separate ifs, but the names differ, so at most one branch runs.
		if ("EditText".equals(name)) {
			v = new EditText(this, attrs);
			((EditText) v).setTypeface(customTypeface);
		}
		if ("Button".equals(name)) {
			v = new Button(this, attrs);
			((Button) v).setTypeface(customTypeface);
		}
		return v;
	}

	/**
	 * The context only builds the Intent; startActivity is called on this instance after prevPage
	 * records the caller.
	 */
	public void gotoActivity(Context context, Class<?> _class,
			Class<?> currentClass) {
		prevPage = currentClass;
		startActivity(new Intent(context, _class));

	}

	public void showMessageForce(final String message,
			final boolean longDuration) {
		// runOnUiThread runs the toast at once when already on the UI thread and posts it
		// otherwise.
		runOnUiThread(new Runnable() {
			public void run() {
				showMessage(message, longDuration);
			}
		});
	}

	public void showMessageForce(String message) {
		showMessageForce(message, true);
	}

	public void showMessage(String message) {
		showMessage(message, true);
	}

	/**
	 * Builds the toast around a styled TextView instead of the default layout. Any exception is
	 * logged with the message text and swallowed, so callers never see a failure.
	 */
	public void showMessage(String message, boolean longDuration) {
		try {
			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(longDuration ? Toast.LENGTH_LONG
					: Toast.LENGTH_SHORT);
			TextView v = new TextView(this);

			v.setBackgroundColor(_messageBackColor);
			v.setTextColor(_messageFontColor);
			// Padding is given in raw pixels: 15 left and right, 7 top and bottom.
			v.setPadding(15, 7, 15, 7);
			v.setText(message);
			v.setTextSize(_messageFontSize);
			toast.setView(v);
			toast.show();
		} catch (Exception e) {
			Utils.log("error: " + message);
			e.printStackTrace();
		}
	}

	public void showWaiting(String message) {
		// Passes an empty title, which ProgressDialog.show displays as no title.
		showWaiting("", message);
	}

	public void showWaiting(String title, String message) {
		showWaiting(title, message, false, null);
	}

	public void showWaiting(String message, boolean cancelable,
			OnCancelListener cancelListener) {
		showWaiting("", message, cancelable, cancelListener);
	}

	public void showWaiting(String title, String message, boolean cancelable,
			OnCancelListener cancelListener) {
		// Only one wait dialog exists at a time. If one is already showing, its text is updated,
		// but cancelable and cancelListener are ignored. A cancelled one is replaced.
		if (waitDialog == null || !waitDialog.isShowing()) {
			// The true argument makes the progress indeterminate.
			waitDialog = ProgressDialog.show(this, title, message, true, // ProgressIndeterminate
					cancelable, cancelListener);
		} else {
			// A null or empty title keeps the dialog's current title, while the message is always
			// replaced.
			if (title != null && !title.equals(""))
				waitDialog.setTitle(title);
			waitDialog.setMessage(message);
		}
	}

	public void dismissWaiting() {
		// Clearing the field makes the next showWaiting create a new dialog; with no dialog held,
		// the call does nothing.
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}

	public void showConfirmBoxForce(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				showConfirmBox(message);
			}
		});
	}

	public void showConfirmBox(String message) {
		// Default label for the single positive button.
		String possitiveButtonText = "\u062a\u0627\u06cc\u06cc\u062f";
		showConfirmBox("", message, possitiveButtonText);
	}

	public void showConfirmBox(String title, String message,
			String possitiveButtonText) {
		// The dialog cannot be cancelled, so only the button closes it, and that button's listener
		// only writes a log line.
		Builder builder = new AlertDialog.Builder(this);
		if (!Utils.IsNullOrEmpty(title))
			builder.setTitle(title);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(possitiveButtonText,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Utils.log("ok button click");
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showConfirmBox(String message, String possitiveButtonText,
			OnClickListener possitiveClickListener, String negativeButtonText) {
		// A null title and icon 0 mean neither is set on the dialog.
		showConfirmBox(null, message, 0, possitiveButtonText,
				possitiveClickListener, negativeButtonText, null);
	}

	public void showConfirmBox(String title, String message, int icon,
			String possitiveButtonText,
			OnClickListener possitiveClickListener, String negativeButtonText) {
		showConfirmBox(title, message, icon, possitiveButtonText,
				possitiveClickListener, negativeButtonText, null);
	}

	public void showConfirmBox(String title, String message, int icon,
			String possitiveButtonText,
			OnClickListener possitiveClickListener,
			String negativeButtonText,
			OnClickListener negativeClickListener) {
		showConfirmBox(title, message, icon, possitiveButtonText,
				possitiveClickListener, negativeButtonText,
				negativeClickListener, null);
	}

	/**
	 * Full form of the string-based confirm box; the shorter string overloads end here with null
	 * for any listener or view they omit.
	 */
	public void showConfirmBox(String title, String message, int icon,
			String possitiveButtonText,
			OnClickListener possitiveClickListener,
			String negativeButtonText,
			OnClickListener negativeClickListener,
			View view) {
		Builder alert = new AlertDialog.Builder(this);
		if (!Utils.IsNullOrEmpty(title))
		{
			alert.setTitle(title);
		}
		alert.setMessage(message);
		// Icon and title are resource checks by value: an icon of 0 or less is skipped.
		if (icon > 0)
			alert.setIcon(icon);
		
		alert.setPositiveButton(possitiveButtonText,
				possitiveClickListener);
		alert.setNegativeButton(negativeButtonText,
				negativeClickListener);
		alert.setView(view);
		alert.show();
	}

	/**
	 * Overloads that take resource IDs; a title of 0 passes the title > 0 check as false, so no
	 * title is shown.
	 */
	public void showConfirmBox(int message, int possitiveButtonText,
			OnClickListener possitiveClickListener, int negativeButtonText) {
		showConfirmBox(0, message, 0, possitiveButtonText,
				possitiveClickListener, negativeButtonText, null);
	}

	public void showConfirmBox(int title, int message, int icon,
			int possitiveButtonText, OnClickListener possitiveClickListener,
			int negativeButtonText) {
		showConfirmBox(title, message, icon, possitiveButtonText,
				possitiveClickListener, negativeButtonText, null);
	}

	public void showConfirmBox(int title, int message, int icon,
			int possitiveButtonText, OnClickListener possitiveClickListener,
			int negativeButtonText, OnClickListener negativeClickListener) {
		Builder alert = new AlertDialog.Builder(this);
		// Resource IDs are positive, so 0 serves as the marker for no title.
		if (title > 0)
			alert.setTitle(title);
		alert.setMessage(message);
		if (icon > 0)
			alert.setIcon(icon);
		alert.setPositiveButton(possitiveButtonText,
				possitiveClickListener);
		alert.setNegativeButton(negativeButtonText,
				negativeClickListener);
		alert.show();
	}

}
