/*
 * Shows a contact form, checks it, and submits it through MMServices. When Send is clicked, the
 * name, email, subject and message must be non-empty, and the email must match
 * Patterns.EMAIL_ADDRESS. If a network is connected, the fields are encoded into a query-style
 * parameter string and a waiting dialog is shown. Any non-empty response shows a thank-you message
 * and closes the screen. An empty response only closes the waiting dialog.
 */
package parsa.mobile.melkeman;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import parsa.mobile.melkeman.mm.MMServices;
import parsa.mobile.melkeman.mm.SpinnerRtl;
import parsa.mobile.melkeman.mm.components.SpinnerRtlInfo;
import parsa.mobile.paf.utility.Utils;
import parsa.mobile.paf.utility.webservice.RequestSender;

public class ActivityContactUs extends ActivityBase {

	private EditText edName;
	private EditText edEmail;
	private EditText edTell;
	private EditText edSubject;
	private EditText edMessage;
	private SpinnerRtl spGender;
	private Button ibtnSend;
	private Button ibtnCancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactus);
		initialTopMenu();
		((TextView)findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle)).setText(R.string.main_icon_tvContactUs);

		edName=(EditText) findViewById(R.id.edName);
		edEmail=(EditText) findViewById(R.id.edEmail);
		edTell=(EditText) findViewById(R.id.edTell);
		edSubject=(EditText) findViewById(R.id.edSubject);
		edMessage=(EditText) findViewById(R.id.edMessage);
		spGender=(SpinnerRtl) findViewById(R.id.spGender);
		// The spinner offers "1" and "0" as gender values, and "1" is selected by default.
		spGender.setListItems(getGenderItems(), getString(R.string.lbGender));
		spGender.setSelectedByValue("1");

		ibtnSend=(Button) findViewById(R.id.ibtnSend);
		ibtnCancel=(Button) findViewById(R.id.ibtnCancel);
		ibtnSend.setOnClickListener(getSendOnClickListener());
		ibtnCancel.setOnClickListener(getCancelOnClickListener());
	}


	private List<SpinnerRtlInfo> getGenderItems() {
		List<SpinnerRtlInfo> res=new ArrayList<SpinnerRtlInfo>();
		res.add(new SpinnerRtlInfo("1", "آقا"));
		res.add(new SpinnerRtlInfo("0", "خانم"));
		return res;
	}

	private View.OnClickListener getCancelOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	/**
	 * Returns false for null; otherwise the whole text must match Android's email pattern, not
	 * just part of it.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	private View.OnClickListener getSendOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone field is the only optional one; it is sent only when filled in.
				if (edName.getText().length()==0 || 
						edEmail.getText().length()==0 || 
						edSubject.getText().length()==0 || 
						edMessage.getText().length()==0){
					showMessage("فیلدهای ستاره دار الزامی می باشند!", true);
					return;
				}
				if (!isValidEmail(edEmail.getText().toString())){
					showMessage("آدرس ایمیل نامعتبر است!", true);
					return;
				}

				if (Utils.isNetworkConnected(getApplicationContext())){
					String params="";
					// The gender value is not encoded because it always comes from the fixed
					// spinner items "1" or "0".
					params+="gender="+spGender.getSelectedId()+"&";
					params+="email="+encode(edEmail.getText().toString())+"&";
					params+="name="+encode(edName.getText().toString())+"&";
					params+="subject="+encode(edSubject.getText().toString())+"&";
					params+="message="+encode(edMessage.getText().toString())+"&";
					if (edTell.getText().length()>0)
						params+="tel="+encode(edTell.getText().toString())+"&";
					// Fixed cu and se values are sent with every message.
					params+="cu="+137+"&";
					params+="se="+1+"&";
					// Each pair ends with "&", so the last character is removed. For example,
					// "...&cu=137&se=1&" becomes "...&cu=137&se=1". The string is never empty at
					// this point.
					if (params.length()>0)
						params=params.substring(0,params.length()-1);

					showWaiting(getString(R.string.PLEASE_WAIT));
					MMServices.getInstance().sendContactUs(getApplicationContext(), contactReceiver(), params);
				}else{
					showMessage(getString(R.string.NOINTERNET_CONNECTION));
				}
			}
		};
	}

	protected RequestSender.ResponseReceiver contactReceiver() {
		return new RequestSender.ResponseReceiver() {
			@Override
			public void gotResponse(Object sender, final StringBuffer result, StringBuffer cookies) {
				// An empty or null response closes the waiting dialog with no message, leaving the
				// form and its contents open.
				if (result == null || result.toString().length()==0){
					dismissWaiting();
					return;
				}else{
					dismissWaiting();
					// The thank-you message and finish run on the UI thread, so the screen closes
					// after any non-empty response, whatever it contains.
					ActivityContactUs.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showMessage("از تماس شما متشكريم!\n"+
									"با شما در اسرع وقت تماس حاصل خواهد شد.",true);
							finish();
						}
					});
				}
			}
		};
	}

	/**
	 * Back closes the form only when checkLeftMenu returns true.
	 */
	public void onBackPressed() {
		if (checkLeftMenu())
			finish();
	}

}
