/*
 * Sends a password-reset request for the email typed into edUsername. The click listener rejects
 * empty input and checks the network. It shows a wait dialog, then calls MMServices.forgotPass
 * with a URL-encoded "email=" form body and forgotPassReceiver as the callback. The receiver
 * parses the JSON reply on the UI thread and shows its "message". It closes the screen only when
 * "result" is "true". The back key closes the screen when checkLeftMenu returns true.
 */
package parsa.mobile.melkeman;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.melkeman.mm.MMServices;
import parsa.mobile.paf.utility.Utils;
import parsa.mobile.paf.utility.webservice.RequestSender;

public class ActivityForgotPass extends ActivityBase {

	private EditText edUsername;
	private Button ibtnSend;

	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_forgotpass);
	initialTopMenu();
		
	View ph_title = findViewById(R.id.ph_title);
	TextView tv = (TextView) ph_title.findViewById(R.id.ph_tvTitle);
	tv.setText(R.string.ibtnForgotPass);
	 
	ibtnSend = (Button) findViewById(R.id.ibtnSend);
	ibtnSend.setOnClickListener(getSendOnClickListener());
	
	edUsername = (EditText) findViewById(R.id.edUsername);
		
	}

			///SERVICE
			private View.OnClickListener getSendOnClickListener() {
				return new View.OnClickListener() {
					
					public void onClick(View v) {
						
						String params = "";
						if (edUsername.getText().toString().length() > 0) {
							String email = edUsername.getText().toString();
							try {
								email = URLEncoder.encode(email, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							params += "email=" + email + "&";

							// Strips the trailing "&", so "email=x&" becomes "email=x". params is
							// never empty at this point.
							if (params.length() > 0)
								params = params.substring(0, params.length() - 1);
							if (Utils.isNetworkConnected(ActivityForgotPass.this)) {
								showWaiting(getString(R.string.PLEASE_WAIT), getString(R.string.LOADING), true, null);
								MMServices.getInstance().forgotPass(ActivityForgotPass.this, forgotPassReceiver(), params);
							} else
								showMessage(getString(R.string.NOINTERNET_CONNECTION));
						} else
							showMessage("ایمیل را وارد کنید");
					}
				};
			}

			
			protected RequestSender.ResponseReceiver forgotPassReceiver() {
				return new RequestSender.ResponseReceiver() {
					
					public void gotResponse(Object sender, final StringBuffer result, StringBuffer cookies) {
						// A null or empty reply only closes the wait dialog, with no message to
						// the user.
						if (result == null || result.toString().length() == 0)
							dismissWaiting();
						else {
							// Parsing and messages run on the UI thread; dismissWaiting below is
							// called outside the runnable.
							runOnUiThread(new Runnable() {
								
								public void run() {
									try {
										JSONObject jo = new JSONObject(result.toString());
										// A missing "result" key yields an empty string, so the
										// message is shown and the screen stays open.
										if(jo.optString("result").equals("true"))
										{
											showMessage(jo.optString("message"));
											
											finish();
										}
										else
											{										
											showMessage(jo.optString("message"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
										showMessage(getString(R.string.NOINTERNET_CONNECTION));
									}
								}
							});
							dismissWaiting();
						}
					}
				};
			}
			///END SERVICE
	
	@Override
	public void onBackPressed() {
		if (checkLeftMenu())
		{
			finish();
		}
	}
	
}
