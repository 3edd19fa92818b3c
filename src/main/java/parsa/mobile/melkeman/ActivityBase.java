/*
 * Base screen for the app's activities. It goes full screen, attaches a left sliding menu whose
 * items open other activities, applies custom fonts to inflated text views, caches the logged-in
 * user and asks the server whether a newer package exists. Subclasses must call super.onCreate,
 * then setContentView, then initialTopMenu, because the top bar buttons are looked up in the
 * subclass's content layout. The update flow runs from checkUpdate through MMServices to
 * hasUpdateReceiver. That receiver either offers to download and install the new package or, when
 * showUpdateMessage is set, reports that the installed version is current.
 */
package parsa.mobile.melkeman;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.melkeman.mm.MMServices;
import parsa.mobile.melkeman.mm.components.UserController;
import parsa.mobile.melkeman.mm.components.UserInfo;
import parsa.mobile.paf.ConfigBase;
import parsa.mobile.paf.utility.Utils;
import parsa.mobile.paf.utility.webservice.DownloadFileFromURL;
import parsa.mobile.paf.utility.webservice.RequestSender;
import parsa.mobile.paf.views.slidingmenu.lib.SlidingMenu;

public class ActivityBase extends parsa.mobile.paf.ActivityBase {
	public static String cookies = "";

	/**
	 * Cached logged-in user, filled lazily by getCurrentUser and cleared by setLogout.
	 */
	private UserInfo currentUser;
	/**
	 * Last answer from the update check; it is false when the response could not be parsed.
	 */
	private boolean hasUpdate;
	/**
	 * Set by the update menu item so that a manual check also reports when no update exists; the
	 * no-update branch clears it again.
	 */
	protected boolean showUpdateMessage;
	protected SlidingMenu slideMenu;
	private Typeface customTypeface;
	private Typeface titleTypeface;
	/**
	 * Only true after loadCustomTypeFaces(true) has run; until then onCreateView leaves the fonts
	 * of inflated views alone.
	 */
	private boolean loadBaseFonts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which subclasses call only after
		// this method returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The menu is built here, before the subclass sets its content, so every subclass gets the
		// menu and its item listeners.
		initialSlidingMenu();
	}

	/**
	 * Wires the top bar's menu and search buttons. Call it after setContentView, since both
	 * buttons live in the subclass layout and findViewById would return null before then.
	 */
	protected void initialTopMenu() {
		// top menu
		ImageButton menu = (ImageButton) findViewById(R.id.menuTop_menu);
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the menu is opened with a user logged in, the login item is resized to wrap
				// its text and shows a greeting with the user's names. getCurrentUser has just
				// filled currentUser, so the field can be read directly.
				if (!slideMenu.isMenuShowing() && getCurrentUser() != null)
				{
					findViewById(R.id.lmLoginRegister).setLayoutParams(
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

					((TextView) findViewById(R.id.lmLoginRegister).findViewById(R.id.tvLoginRegister))
							.setText("خانه اعضاء\n" + currentUser.getFirst_name() + " " + currentUser.getLast_name());
				}
				slideMenu.toggle();
			}
		});

		ImageButton search = (ImageButton) findViewById(R.id.menuTop_search);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ActivitySearch.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Asks UserController on first use and caches the answer; a null result is not cached, so
	 * later calls ask again.
	 */
	public UserInfo getCurrentUser() {
		if (currentUser == null) {
			currentUser = UserController.getInstance(ActivityBase.this).getLoginedUser();
		}
		return currentUser;
	}

	/**
	 * Clears the cached user first so that getCurrentUser reloads it, then logs out through
	 * UserController and drops ActivityLogin's cookies.
	 */
	public void setLogout() {
		currentUser = null;
		UserController.getInstance(ActivityBase.this).setLogoutAll();
		ActivityLogin.cookies = null;
	}

	/**
	 * Loads menu_left as the behind view. The item views are found with findViewById only after
	 * attachToActivity has put the menu into this window.
	 */
	private void initialSlidingMenu() {
		slideMenu = new SlidingMenu(this);
		slideMenu.setShadowWidthRes(R.dimen.shadow_width);
		slideMenu.setShadowDrawable(R.drawable.shadow);
		slideMenu.setMenu(R.layout.menu_left);
		slideMenu.setFadeDegree(0.35f);
		slideMenu.setMode(SlidingMenu.LEFT);
		slideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slideMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slideMenu.setBehindWidth(Utils.getWidthPercent(this, 60));
		slideMenu.setBehindScrollScale(0.333f);
		slideMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);

		// The second argument selects the extras. 0 opens the target with none, a positive value
		// is passed as the list type, and -1 and -2 are the city and subject variants of selective
		// search handled in getOnclickListener.
		findViewById(R.id.lmAbout).setOnClickListener(getOnclickListener(ActivityAbout.class, 0));
		findViewById(R.id.lmBank).setOnClickListener(getOnclickListener(ActivityBank.class, 0));
		findViewById(R.id.lmContactUs).setOnClickListener(getOnclickListener(ActivityContactUs.class, 0));
		findViewById(R.id.lmFaq).setOnClickListener(getOnclickListener(ActivityLists.class, ActivityLists.TYPE_FAQ));
		findViewById(R.id.lmFiles).setOnClickListener(getOnclickListener(ActivityLists.class, ActivityLists.TYPE_FILES));
		findViewById(R.id.lmLoginRegister).setOnClickListener(getOnclickListener(ActivityLogin.class, 0));
		findViewById(R.id.lmMyFile).setOnClickListener(getOnclickListener(ActivityLists.class, ActivityLists.TYPE_MYFILES));
		findViewById(R.id.lmMyFileAdd).setOnClickListener(getOnclickListener(ActivityFileAdd.class, 0));
		findViewById(R.id.lmNews).setOnClickListener(getOnclickListener(ActivityLists.class, ActivityLists.TYPE_NEWS));
		findViewById(R.id.lmOcasion).setOnClickListener(getOnclickListener(ActivityLists.class, ActivityLists.TYPE_OCASION));
		findViewById(R.id.lmSearch).setOnClickListener(getOnclickListener(ActivitySearch.class, 0));
		findViewById(R.id.lmSelectiveSearchCity).setOnClickListener(
				getOnclickListener(ActivitySelectiveSearch.class, -1));
		findViewById(R.id.lmSelectiveSearchTitle).setOnClickListener(
				getOnclickListener(ActivitySelectiveSearch.class, -2));
		// Exit asks for confirmation first; only the OK button runs exit.
		findViewById(R.id.lmExit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showConfirmBox(getString(R.string.main_backpress_message), getString(R.string.main_backpress_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								exit();
							}
						}, getString(R.string.main_backpress_cancel));
			}
		});
		// A manual update check sets showUpdateMessage so that the user also hears when no update
		// exists.
		findViewById(R.id.lmUpdate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showUpdateMessage = true;
				checkUpdate();
			}
		});
	}

	/**
	 * Logs out, then returns to MainActivity with an EXIT extra of true. FLAG_ACTIVITY_CLEAR_TOP
	 * removes the activities stacked above MainActivity in the task, and this activity then
	 * finishes itself.
	 */
	private void exit() {
		showMessage("به سایت ما سر بزنید: www.property-portal.example", true);
		setLogout();

		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXIT", true);
		startActivity(intent);

		finish();
	}

	/**
	 * Builds a listener that opens targetActivity. A positive type goes out as the "type" extra.
	 * -1 sends sectionId 1, parentId 0 and a city title. -2 sends sectionId 0, parentId 0 and a
	 * subject title. 0 and other negative values add nothing.
	 */
	private View.OnClickListener getOnclickListener(final Class<?> targetActivity, final int type) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseContext(), targetActivity);

				if (type > 0) {
					intent.putExtra("type", type);
				}
				if (type == -1)// city
				{
					intent.putExtra("sectionId", 1);
					intent.putExtra("parentId", 0);
					intent.putExtra("title", " > مناطق شهری");

				}
				if (type == -2)// title
				{
					intent.putExtra("sectionId", 0);
					intent.putExtra("parentId", 0);
					intent.putExtra("title", " > جستجوی موضوعی");

				}
				startActivity(intent);
			}
		};
	}

	/**
	 * By default both base fonts are loaded.
	 */
	@Override
	protected void loadCustomTypeFaces() {
		loadCustomTypeFaces(true);

	}

	@Override
	protected void loadCustomTypeFaces(boolean loadBaseFonts) {
		this.loadBaseFonts = loadBaseFonts;
		if (this.loadBaseFonts) {
			this.titleTypeface = Typeface.createFromAsset(getAssets(), ConfigBase.FontFaceTitle);
			this.customTypeface = Typeface.createFromAsset(getAssets(), ConfigBase.FontFaceForm);
		}
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// Fonts are only applied when loadBaseFonts is true; otherwise the view from the
		// superclass is returned unchanged.
		View view = super.onCreateView(name, context, attrs);
		if (this.loadBaseFonts)
			view = setCustomTypeFaceIfNeeded(name, attrs, view);
		return view;
	}

	@Override
	protected View setCustomTypeFaceIfNeeded(String name, AttributeSet attrs, View view) {
		View result = null;
		if ("TextView".equals(name) && view != null) {
			result = view;
			String attributeValue = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag");
			// A TextView without android:tag gets the form font and one with the single tag value
			// checked here gets the title font; any other tag keeps its font.
			if (attributeValue == null) {
				((TextView) result).setTypeface(customTypeface);
			} else if (attributeValue.equals("Mj_Tunisia")) {
				((TextView) result).setTypeface(titleTypeface);
			}
		}

		if ("EditText".equals(name) && view != null) {
			result = view;
			((EditText) result).setTypeface(customTypeface);
		}
		if ("Button".equals(name) && view != null) {
			result = view;
			((Button) result).setTypeface(customTypeface);
		}
		return result != null ? result : view;
	}

	/**
	 * URL-encodes value as UTF-8. Java platforms must support UTF-8, so the fallback that returns
	 * the raw value is not expected to run.
	 */
	protected static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return value;
		}
	}

	/**
	 * Back-key helper. An open side menu is closed and false is returned so the caller does not
	 * finish; true means the menu was already closed.
	 */
	protected boolean checkLeftMenu() {
		boolean result = true;
		if (slideMenu.isMenuShowing()) {
			slideMenu.toggle();
			result = false;
		}
		return result;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key toggles the side menu, and the event is still passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			slideMenu.toggle();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the installed versionCode, as a string, to MMServices with hasUpdateReceiver as the
	 * callback. If this package's info cannot be read, no request is made.
	 */
	public void checkUpdate() {
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (pInfo != null) {

			JSONObject params = new JSONObject();
			try {
				params.put("pkg", getPackageName());
				params.put("ver", pInfo.versionCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				MMServices.getInstance().checkUpdate(this, hasUpdateReceiver(), getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Handles the update reply. A null result does nothing, unparseable JSON counts as no update,
	 * and a true "result" field offers the download.
	 */
	private RequestSender.ResponseReceiver hasUpdateReceiver() {
		return new RequestSender.ResponseReceiver() {

			@Override
			public void gotResponse(Object sender, StringBuffer result, StringBuffer cookies) {
				if (result != null) {
					JSONObject res = null;
					try {
						res = new JSONObject(result.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					hasUpdate = res != null ? res.optBoolean("result") : false;
					if (hasUpdate) {
						// Dialogs are posted with runOnUiThread so they show on the UI thread
						// whatever thread delivers the response.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								showConfirmBox("نسخه جدید آماده بروز رسانی میباشد.\nبروزرسانی انجام شود؟", "بله",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												// The package is saved as download/Melkeman.apk on
												// external storage; mkdirs creates the folder if it
												// is missing.
												final File apk = new File(Environment.getExternalStorageDirectory(), "download/Melkeman.apk");
												apk.getParentFile().mkdirs();
												DownloadFileFromURL controller = new DownloadFileFromURL(ActivityBase.this, apk.getPath()) {
													@Override
													protected void onPostExecute(String file_url) {
														super.onPostExecute(file_url);
														// A failed download leaves no package to install.
														if (HasError() != null) {
															showMessage(getString(R.string.NOINTERNET_CONNECTION));
															return;
														}
														// The install prompt opens the saved file through
														// ACTION_VIEW with the Android package archive type.
														Intent promptInstall = new Intent(Intent.ACTION_VIEW);
														promptInstall.setDataAndType(Uri.fromFile(apk),
																"application/vnd.android.package-archive");
														startActivity(promptInstall);
													}
												};
												controller.execute("http://www.realestate.example/api/Melkeman.apk");

											}
										}, "خیر");

							}
						});
					} else if (showUpdateMessage) {
						// Reached only while showUpdateMessage is set. The flag is reset after the
						// message, so later checks not started from the menu item stay quiet.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showMessage("شما آخرین نسخه نرم افزار را دارید.");
								showUpdateMessage = false;
							}
						});
					}

				}
			}
		};
	}
}
