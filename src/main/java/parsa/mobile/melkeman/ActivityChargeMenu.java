/*
 * Lets a logged-in user pick a membership type before payment. The types are fetched from
 * MMServices and shown as radio buttons, and the chosen id and price are passed on to
 * ActivityChargePayment. The buttons sit in a plain LinearLayout, so single selection is kept by
 * hand in processRadioButtonClick.
 */
package parsa.mobile.melkeman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.melkeman.mm.MMServices;
import parsa.mobile.melkeman.mm.components.MemberTypeInfo;
import parsa.mobile.paf.utility.Utils;
import parsa.mobile.paf.utility.webservice.RequestSender;

public class ActivityChargeMenu extends ActivityBase {

	private LinearLayout rgMemberType;
	private Button ibtnNext;

	private boolean isLock;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user the screen closes before any layout is set.
		if (getCurrentUser() == null) {
			showMessage("ابتدا باید وارد سیستم شوید!");
			finish();
			return;
		}

		setContentView(R.layout.activity_charge_menu);
		initialTopMenu();
		((TextView) findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle))
				.setText("نوع عضویت مورد نظر را انتخاب کنید:");

		ibtnNext = (Button) findViewById(R.id.ibtnNext);
		ibtnNext.setOnClickListener(getNextOnClickListener());

		rgMemberType = (LinearLayout) findViewById(R.id.rgMemberType);
		// With no network only a message is shown, and the list stays empty.
		if (Utils.isNetworkConnected(this)) {
			showWaiting(getString(R.string.PLEASE_WAIT), getString(R.string.LOADING), true, null);
			MMServices.getInstance().getMemberTypes(this, memberTypesReceiver(), "");
		} else {
			showMessage(getString(R.string.NOINTERNET_CONNECTION));
		}
	}

	/**
	 * Builds one radio button per entry of the response's member_types array on the UI thread; a
	 * null or empty reply only closes the waiting dialog.
	 */
	private RequestSender.ResponseReceiver memberTypesReceiver() {
		return new RequestSender.ResponseReceiver() {

			@Override
			public void gotResponse(Object sender, final StringBuffer result, StringBuffer cookies) {
				if (result != null && result.toString().length() != 0) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							JSONObject res = null;

							try {
								res = new JSONObject(result.toString());
								JSONArray ja = res.getJSONArray("member_types");
								for (int i = 0; i < ja.length(); i++) {
									MemberTypeInfo memberType = new MemberTypeInfo(ja.getJSONObject(i));

									RadioButton rowView = (RadioButton) inflater.inflate(R.layout.rowlayout_radiobutton, rgMemberType, false);

									// Runs of three or more <br> collapse into one newline, then
									// each remaining <br> becomes a newline. For example,
									// a<br><br><br>b<br>c becomes a, b and c on three lines.
									rowView.setText(new StringBuilder(String.valueOf(memberType.getMember_type())).append(" (هزینه عضویت : ").append(memberType.getPrice())
											.append(" ریال)\n").append(memberType.getText().replaceAll("(\\<br\\>){3,}", "\n").replaceAll("<br>", "\n")).toString());

									// The tag holds id and price joined by a colon, for example
									// 3:50000, which getCheckedRadioButtonId splits back apart.
									rowView.setTag(memberType.getId() + ":" + memberType.getPrice());
									// The first row starts checked, so Next has a choice even if
									// the user taps nothing.
									rowView.setChecked((i == 0));
									rowView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
										@Override
										public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
											if (isChecked)
												processRadioButtonClick(buttonView);
										}
									});
									rgMemberType.addView(rowView);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showMessage(getString(R.string.NOINTERNET_CONNECTION));
							}
						}
					});
					dismissWaiting();
				} else {
					dismissWaiting();
				}
			}
		};
	}

	/**
	 * Unchecks every other row. Their listeners get isChecked false and ignore it, so this does
	 * not recurse.
	 */
	private void processRadioButtonClick(CompoundButton buttonView) {
		for (int j = 0; j < rgMemberType.getChildCount(); j++) {
			RadioButton button = (RadioButton) rgMemberType.getChildAt(j);
			if (button != buttonView)
				button.setChecked(false);
		}
	}

	/**
	 * Returns id and price from the first checked row's tag, or -1 for both when no row is
	 * checked, as when the list failed to load.
	 */
	protected String[] getCheckedRadioButtonId() {
		for (int j = 0; j < rgMemberType.getChildCount(); j++) {
			RadioButton button = (RadioButton) rgMemberType.getChildAt(j);
			if (button.isChecked()) {
				return button.getTag().toString().split(":");
			}
		}
		return new String[] { "-1", "-1" };
	}

	private View.OnClickListener getNextOnClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Next passes both values as string extras and then finishes this screen.
				Intent intent = new Intent(ActivityChargeMenu.this, ActivityChargePayment.class);

				intent.putExtra("member_type_id", getCheckedRadioButtonId()[0]);
				intent.putExtra("member_type_price", getCheckedRadioButtonId()[1]);
				startActivity(intent);

				finish();

			}
		};
	}

	/**
	 * Back closes an open side menu first and only finishes the screen when the menu was already
	 * closed.
	 */
	@Override
	public void onBackPressed() {
		if (checkLeftMenu()) {
			finish();
		}
	}
}
