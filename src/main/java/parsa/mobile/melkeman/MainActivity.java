/*
 * Builds the home screen as rows of square icon tiles whose sizes are percentages of the screen
 * width. Each tile opens its target activity and adds a "type" extra when type is above 0. The
 * tile with type 2 first checks that a user is signed in and that the account's expiry date has
 * not passed. If either check fails, it shows a message and opens ActivityLogin instead. Pressing
 * back asks for confirmation before leaving.
 */
package parsa.mobile.melkeman;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import parsa.mobile.paf.utility.Utils;
import parsa.mobile.paf.utility.calendar.PersianCalendar;

public class MainActivity extends ActivityBase {

	private int ic_back_width;
	private int ic_back_margin;
	private int ic_image_width;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() only schedules closing, so the rest of onCreate still runs.
		boolean exit=getIntent().getBooleanExtra("EXIT", false);
		if(exit)finish();

		checkUpdate();
		setContentView(R.layout.activity_main);
		initialTopMenu();

		initialRows();
	}

	private void initialRows() {
		Utils.getWidth(this);
		// These sizes must be set before any getIcon call, because getIcon reads them for every
		// tile.
		ic_back_width=Utils.getWidthPercent(this, 30);
		ic_back_margin=Utils.getWidthPercent(this, 2);
		ic_image_width=Utils.getWidthPercent(this, 15);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
				);
		param.setMargins(ic_back_margin,ic_back_margin,ic_back_margin,ic_back_margin);

		LinearLayout rowA = (LinearLayout)findViewById(R.id.acm_row_first);
		LinearLayout rowB= (LinearLayout)findViewById(R.id.acm_row_second);
		LinearLayout rowC= (LinearLayout)findViewById(R.id.acm_row_third);
		LinearLayout rowD= (LinearLayout)findViewById(R.id.acm_row_forth);

		rowA.setLayoutParams(param);
		rowB.setLayoutParams(param);
		rowC.setLayoutParams(param);
		rowD.setLayoutParams(param);

		// The type values are 2, 1, 4, 3 and 5 for the ActivityLists tiles; 0 means no extra is
		// sent, and only 2 triggers the sign-in and expiry check.
		LinearLayout ic_myFiles=getIcon(R.drawable.icon_myfile,R.string.main_icon_tvMyFile, ActivityLists.class, 2);

		LinearLayout ic_files=getIcon(R.drawable.icon_files, R.string.main_icon_tvFiles, ActivityLists.class, 1);
		LinearLayout ic_ocasion=getIcon(R.drawable.icon_ocasion, R.string.main_icon_tvOcasion, ActivityLists.class, 4);

		rowA.addView(ic_myFiles);
		rowA.addView(ic_files);
		rowA.addView(ic_ocasion);

		LinearLayout ic_news=getIcon(R.drawable.icon_news, R.string.main_icon_tvNews, ActivityLists.class, 3);
		LinearLayout ic_search=getIcon(R.drawable.icon_search, R.string.main_icon_tvSearch,ActivitySearch.class, 0);
		LinearLayout ic_login_register=getIcon(R.drawable.icon_login_register, R.string.main_icon_tvLoginRegister,ActivityLogin.class, 0);

		rowB.addView(ic_news);
		rowB.addView(ic_search);
		rowB.addView(ic_login_register);
		
		LinearLayout ic_contactus=getIcon(R.drawable.icon_contactus, R.string.main_icon_tvContactUs, ActivityContactUs.class,0);
		LinearLayout ic_selective_seach=getIcon(R.drawable.icon_selectivesearch, R.string.main_icon_tvSelectiveSearch, ActivitySelectiveSearch.class, 0);
		LinearLayout ic_faq=getIcon(R.drawable.icon_faq, R.string.main_icon_tvFaq, ActivityLists.class, 5);

		rowC.addView(ic_contactus);		
		rowC.addView(ic_selective_seach);		
		rowC.addView(ic_faq);		

		
		LinearLayout ic_about=getIcon(R.drawable.icon_about,R.string.main_icon_tvAbout, ActivityAbout.class, 0);
		rowD.addView(ic_about);		
	}

	private LinearLayout getIcon(final int icon, final int title, final Class<?> targetActivity, final int type) {
		LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With a null parent the inflated view usually has no layout params, which is why the null
		// case below creates them.
		LinearLayout layout = (LinearLayout)li.inflate(R.layout.rowlayout_icon, null);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type == 2){
					boolean gotoLogin=false;
					String msg = "";
					// Removing the slashes turns both dates into integers, so the compare follows
					// date order only if both strings share the same zero-padded year, month, day
					// layout.
					int cdate = Utils.toInt32(PersianCalendar.getToday().toString().replaceAll("/", ""));
					// With no user, edate falls back to 0, but that case is caught first by the
					// null check below.
					int edate = (getCurrentUser()!=null? Utils.toInt32(getCurrentUser().getExpireDate().replaceAll("/", "")):0);
					if (getCurrentUser() == null){
						gotoLogin=true;
						msg = "ابتدا باید وارد سیستم شوید!";
					}
					else if (cdate > edate){
						gotoLogin=true;
						msg = "ابتدا باید حساب خود را شارژ کنید!";
					}

					if(gotoLogin){
						showMessage(msg);
						Intent intent = new Intent(getApplicationContext(), ActivityLogin.class);
						startActivity(intent);
						// Returning here keeps the target activity from opening after the redirect
						// to login.
						return;
					}
				}


				final Intent intent=new Intent(MainActivity.this, targetActivity);
				if (type > 0)
				{
					intent.putExtra("type", type);
				}
				startActivity(intent);
			}
		});

		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)layout.getLayoutParams();
		if(param==null)
			param = new LinearLayout.LayoutParams(ic_back_width,ic_back_width);
		// Only horizontal margins are set; width and height are then both forced to ic_back_width,
		// so every tile is square.
		param.setMargins(ic_back_margin,0,ic_back_margin,0);
		param.height=ic_back_width;
		param.width=ic_back_width;

		layout.setLayoutParams(param);

		ImageButton img = (ImageButton)layout.findViewById(R.id.main_ibtn);
		img.setImageResource(icon);
		// The image is a square of ic_image_width on each side, half the tile size.
		img.getLayoutParams().width=ic_image_width;
		img.getLayoutParams().height=ic_image_width;
		// The image and text are made non-clickable so every tap reaches the layout's listener.
		img.setClickable(false);

		TextView tv = (TextView)layout.findViewById(R.id.main_tv);
		tv.setText(title);
		tv.setClickable(false);


		return layout;
	}

	@Override
	public void onBackPressed() {
		if(checkLeftMenu()){	
			// Only the confirm button has a listener; it calls the default back handling, which
			// closes this screen. The cancel button just dismisses the dialog.
			showConfirmBox(getString(R.string.main_backpress_message),getString(R.string.main_backpress_ok),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MainActivity.super.onBackPressed();				

				}
			},getString(R.string.main_backpress_cancel));

		}
	}
}
