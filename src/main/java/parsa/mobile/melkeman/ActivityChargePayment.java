/*
 * Lets a logged-in user pick a payment type for a membership, then runs the online payment and
 * reports its outcome. onCreate reads the member type id and price from the launching intent and
 * requests the account types from MMServices. accountsReceiver turns each returned account into a
 * radio row inside a plain LinearLayout, and processRadioButtonClick keeps only one row checked.
 * The Next button starts ActivityChargePaymentOnline with request code REQ_PAYMENT, passing the
 * chosen row's tag as the pay type. onActivityResult shows the decoded result message and closes
 * this screen.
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.melkeman.mm.MMServices;
import parsa.mobile.melkeman.mm.components.AccountInfo;
import parsa.mobile.paf.utility.Utils;
import parsa.mobile.paf.utility.webservice.RequestSender;

public class ActivityChargePayment extends ActivityBase {
	/**
	 * Request code for the online payment screen; onActivityResult only handles results that carry
	 * this code.
	 */
	protected static final int REQ_PAYMENT = 1000;
	/**
	 * Result codes that ActivityChargePaymentOnline sets on success (1001) or failure (1002).
	 */
	protected static final int REQ_PAYMENT_OK = 1001;
	protected static final int REQ_PAYMENT_FAILED = 1002;
	private Button ibtnNext;
	private LinearLayout rgMemberType;
	/**
	 * Taken from the launching intent and passed on unchanged to the online payment screen.
	 */
	private String member_type_id, member_type_price;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in user the screen finishes before any layout is set, and the return
		// skips the rest of setup.
		if (getCurrentUser() == null) {
			showMessage("ابتدا باید وارد سیستم شوید!");
			finish();
			return;
		}
		setContentView(R.layout.activity_charge_payment);
		initialTopMenu();
		((TextView)findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle)).setText("نحوه پرداخت مورد نظر را انتخاب کنید:");
		member_type_id = getIntent().getExtras().getString("member_type_id");
		member_type_price = getIntent().getExtras().getString("member_type_price");
		ibtnNext = (Button) findViewById(R.id.ibtnNext);
		ibtnNext.setOnClickListener(getNextOnClickListener());
		rgMemberType = (LinearLayout) findViewById(R.id.rgMemberType);
		// When offline no request is sent, so the list stays empty and Next would send "-1" as the
		// pay type.
		if (Utils.isNetworkConnected(ActivityChargePayment.this)) {
			showWaiting(getString(R.string.PLEASE_WAIT), getString(R.string.LOADING), true, null);
			MMServices.getInstance().getAccountTypes(ActivityChargePayment.this, accountsReceiver(), "");
		} else {
			showMessage(getString(R.string.NOINTERNET_CONNECTION));
		}
	}

	/**
	 * An empty or null response only closes the waiting dialog and adds no rows; otherwise the
	 * rows are built inside runOnUiThread.
	 */
	private RequestSender.ResponseReceiver accountsReceiver() {
		return new RequestSender.ResponseReceiver() {
			@Override
			public void gotResponse(Object sender, final StringBuffer result, StringBuffer cookies) {
				if (result == null || result.toString().length() == 0) {
					dismissWaiting();
					return;
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							JSONObject jo;
							try {
								jo = new JSONObject(result.toString());
								JSONArray ja = jo.getJSONArray("accounts");
								for (int i = 0; i < ja.length(); i++) {
									AccountInfo ai = new AccountInfo(ja.getJSONObject(i));
									// The row layout's root must be a RadioButton for this cast;
									// it is inflated unattached and then added with addView below.
									RadioButton rowView = (RadioButton) inflater.inflate(R.layout.rowlayout_radiobutton, rgMemberType, false);
									rowView.setText(ai.getText());
									// The tag holds the account id, which getCheckedRadioButtonId
									// later returns as the pay type.
									rowView.setTag(ai.getId());
									// The first row starts checked, giving a default choice; its
									// listener is attached afterwards, so this does not fire it.
									rowView.setChecked(i == 0);
									rowView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
										public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
											if (isChecked)
												processRadioButtonClick(buttonView);
										}
									});
									rgMemberType.addView(rowView);
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
								showMessage(getString(R.string.NOINTERNET_CONNECTION));
							}
						}
					});
					// Runs right after the UI work is posted, so the dialog may close before the
					// rows are built.
					ActivityChargePayment.this.dismissWaiting();
				}
			}

		};
	}

	/**
	 * The rows sit in a LinearLayout rather than a RadioGroup, so each row is unchecked by hand
	 * except the clicked one; those unchecks reach the listeners with isChecked false and are
	 * ignored, so the calls do not recurse.
	 */
	private void processRadioButtonClick(CompoundButton buttonView) {
		for (int j = 0; j < rgMemberType.getChildCount(); j++) {
			RadioButton button = (RadioButton) rgMemberType.getChildAt(j);
			if (button != buttonView) {
				button.setChecked(false);
			}
		}
	}

	/**
	 * Returns the tag of the first checked row, or "-1" when no row is checked, for example when
	 * the list is empty.
	 */
	protected String getCheckedRadioButtonId() {
		for (int j = 0; j < rgMemberType.getChildCount(); j++) {
			RadioButton button = (RadioButton) rgMemberType.getChildAt(j);
			if (button.isChecked())
				return button.getTag().toString();
		}
		return "-1";
	}

	private View.OnClickListener getNextOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityChargePayment.this, ActivityChargePaymentOnline.class);
				intent.putExtra("member_type_id", member_type_id);
				intent.putExtra("member_type_price", member_type_price);
				intent.putExtra("checked", getCheckedRadioButtonId());
				startActivityForResult(intent, REQ_PAYMENT);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The online screen's back press finishes without setting a result, so data is null and
		// this screen stays open; such results never reach super either.
		if (data == null) {
			return;
		}
		if (requestCode == REQ_PAYMENT) {
			Bundle extras = data.getExtras();
			String message=extras == null ? "" : extras.getString("message");

			if (resultCode == REQ_PAYMENT_OK) {
				try {
					// The message is the raw text cut from the result URL, so it is
					// percent-decoded as UTF-8 before it is shown.
					showMessage("پرداخت با موفقیت انجام شد.\n"+ URLDecoder.decode(message,"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (resultCode == REQ_PAYMENT_FAILED) {
				try {
					showMessage("پرداخت انجام نشد.\n"+ URLDecoder.decode(message,"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// Any REQ_PAYMENT result that carries data closes this screen, even with a result code
			// other than the two handled above.
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The screen closes only when checkLeftMenu returns true.
	 */
	public void onBackPressed() {
		if (checkLeftMenu()) {
			finish();
		}
	}
}
