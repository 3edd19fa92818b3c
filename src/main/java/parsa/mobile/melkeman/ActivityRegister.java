/*
 * Collects registration data and sends it to MMServices.register. Before that, it loads member
 * types from MMServices.getMemberTypes into a LinearLayout of RadioButtons, which the code itself
 * keeps mutually exclusive. The gender spinner is filled locally with two entries. On a successful
 * reply the user is stored through UserController, and ActivityChargePayment opens with the new
 * user's member type id. Other replies clear the inherited cookies field and show the server's
 * decoded message. The form checks stop at the first empty or invalid field, so nothing is sent
 * until every required field passes.
 */
package parsa.mobile.melkeman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.melkeman.mm.MMServices;
import parsa.mobile.melkeman.mm.SpinnerRtl;
import parsa.mobile.melkeman.mm.components.MemberTypeInfo;
import parsa.mobile.melkeman.mm.components.SpinnerRtlInfo;
import parsa.mobile.melkeman.mm.components.UserController;
import parsa.mobile.melkeman.mm.components.UserInfo;
import parsa.mobile.paf.utility.Utils;
import parsa.mobile.paf.utility.webservice.RequestSender;

public class ActivityRegister extends ActivityBase {

    private Button ibtnRegister;
    private SpinnerRtl spGender;

    private EditText edName;
    private EditText edFamily;
    private EditText edTell;
    private EditText edMobile;
    private EditText edEmail;
    private EditText edPassword;
    /**
     * A plain LinearLayout rather than a RadioGroup, so exclusivity among the member-type rows is
     * enforced by processRadioButtonClick.
     */
    private LinearLayout rgMemberType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initialTopMenu();
        ((TextView) findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle)).setText(R.string.lbRegister);

        ibtnRegister = (Button) findViewById(R.id.ibtnRegister);

        ibtnRegister.setOnClickListener(getRegisterOnClickListener());

        edName = (EditText) findViewById(R.id.edName);
        edFamily = (EditText) findViewById(R.id.edFamily);
        edTell  = (EditText) findViewById(R.id.edTell);
        edMobile  = (EditText) findViewById(R.id.edMobile);
        edEmail  = (EditText) findViewById(R.id.edEmail);
        edPassword  = (EditText) findViewById(R.id.edPassword);
        rgMemberType = (LinearLayout) findViewById(R.id.rgMemberType);

        // The member-type request is sent before the spinner is set up, and its reply fills
        // rgMemberType later on the UI thread. Without a network the list stays empty, and
        // getCheckedRadioButtonId then returns "-1".
        if (Utils.isNetworkConnected(this)) {
            showWaiting(getString(R.string.PLEASE_WAIT), getString(R.string.LOADING), true, null);
            MMServices.getInstance().getMemberTypes(this, memberTypesReceiver(), "");
        } else {
            showMessage(getString(R.string.NOINTERNET_CONNECTION));
        }

        spGender = (SpinnerRtl) findViewById(R.id.spGender);

        spGender.setListItems(getGenderItems(), getString(R.string.lbGender));

        // Selects the item with value "1", the first entry of getGenderItems, as the default.
        spGender.setSelectedByValue("1");

    }

    /**
     * Adds one RadioButton per entry of "member_types", with the first one checked and its id as
     * the tag. A missing array stops before any button is added. A bad entry stops the loop but
     * keeps the buttons already added. Either shows the no-connection message, as a reply that is
     * not JSON does.
     */
    private RequestSender.ResponseReceiver memberTypesReceiver() {
        return new RequestSender.ResponseReceiver() {
            @Override
            public void gotResponse(Object sender, final StringBuffer result, StringBuffer cookiesReceived) {
                if (result != null && result.toString().length() != 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Fetched once per reply and reused to inflate every row.
                            LayoutInflater inflater = (LayoutInflater)
                                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            try {
                                JSONObject jo = new JSONObject(result.toString());
                                JSONArray ja = jo.getJSONArray("member_types");
                                for (int i = 0; i < ja.length(); i++
                                        ) {
                                    MemberTypeInfo ai = new MemberTypeInfo(ja.getJSONObject(i));
                                    // attachToRoot is false, so the row gets rgMemberType's layout
                                    // params without being added yet; addView adds it once it is
                                    // configured.
                                    RadioButton rowView = (RadioButton) inflater.inflate(R.layout.rowlayout_radiobutton, rgMemberType, false);
                                    rowView.setText(ai.getMember_type() + " (هزینه عضویت : " + ai.getPrice()
                                            + " ریال)\n" + ai.getText() );
                                    // The tag holds the id that getCheckedRadioButtonId reads back
                                    // and the request sends as member_type_id.
                                    rowView.setTag(ai.getId());
                                    // The first row is checked before its listener is set, so this
                                    // initial check does not call processRadioButtonClick.
                                    rowView.setChecked(i==0);
                                    rowView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                processRadioButtonClick(buttonView);
                                            }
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

                    // Runs right after posting, not after the rows have been added.
                    dismissWaiting();
                } else {
                    dismissWaiting();
                }
            }
        };
    }
    /**
     * Unchecks every other child when a row becomes checked. Each setChecked(false) fires that
     * row's listener with isChecked false, which the listener ignores, so the calls do not
     * recurse.
     */
    private void processRadioButtonClick(CompoundButton buttonView) {
        for (int j = 0;j<rgMemberType.getChildCount();j++) {
            RadioButton rb = ((RadioButton) rgMemberType.getChildAt(j));
            if (rb == buttonView) continue;
            rb.setChecked(false);
        }
    }
    /**
     * Returns the tag of the first checked child, or "-1" when none is checked, for example when
     * the member types never loaded. Every child is cast to RadioButton, so rgMemberType must hold
     * only the rows added by memberTypesReceiver.
     */
    protected String getCheckedRadioButtonId() {
        for (int j = 0;j<rgMemberType.getChildCount();j++){
            RadioButton rb = ((RadioButton)rgMemberType.getChildAt(j));
            if (rb.isChecked()) return rb.getTag().toString();
        }
        return  "-1";
    }
    /**
     * The first argument of each item is the value that setSelectedByValue matches in onCreate.
     */
    private List<SpinnerRtlInfo> getGenderItems(){
        List<SpinnerRtlInfo> res = new ArrayList<SpinnerRtlInfo>();
        res.add( new SpinnerRtlInfo("1","آقا"));
        res.add( new SpinnerRtlInfo("0","خانم"));
        return  res;
    }
    private View.OnClickListener getRegisterOnClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String params="";

                // Checks run in order: email present, email pattern, password, first name, last
                // name, mobile. The first failure shows its message, and nothing is sent. Typed
                // values pass through encode before they are joined.
                if(edEmail.getText().toString().length()>0){
                    if(Patterns.EMAIL_ADDRESS.matcher(edEmail.getText().toString()).matches()) {
                        params += "email=" + encode(edEmail.getText().toString()) + "&";
                        if(edPassword.getText().toString().length()>0) {
                            params += "member_password=" + encode(edPassword.getText().toString()) + "&";

                            if(edName.getText().toString().length()>0) {
                                params += "first_name=" + encode(edName.getText().toString()) + "&";

                                if(edFamily.getText().toString().length()>0) {
                                    params += "last_name=" + encode(edFamily.getText().toString()) + "&";

                                    if(edMobile.getText().toString().length()>0) {
                                        params += "mobile=" + encode(edMobile.getText().toString()) + "&";

                                        // member_type_id and gender are appended without encode.
                                        // With no checked row, the id sent is "-1".
                                        params += "member_type_id=" + getCheckedRadioButtonId() + "&";
                                        params += "gender=" + spGender.getSelectedId() + "&";

                                        // The same fixed cu and se values as the login request,
                                        // with this request's own mode and caller.
                                        params += "cu=137&";
                                        params += "se=1&";
                                        params += "mode=insert&";
                                        params += "caller=membership_form&";


                                        // Every pair ends with '&', so the last character is
                                        // dropped; for example "...&caller=membership_form&"
                                        // becomes "...&caller=membership_form". The check is
                                        // always true here.
                                        if (params.length() > 0)
                                            params = params.substring(0, params.length() - 1);




                                        // Without a network, no request is made and the waiting
                                        // dialog is not shown.
                                        if (Utils.isNetworkConnected(ActivityRegister.this)) {
                                            showWaiting(getString(R.string.PLEASE_WAIT), getString(R.string.LOADING), true, null);
                                            MMServices.getInstance().register(ActivityRegister.this, registerReceiver(), params);
                                        } else {
                                            showMessage(getString(R.string.NOINTERNET_CONNECTION));
                                        }
                                    }else{
                                        showMessage("همراه را وارد کنید");
                                    }
                                }else{
                                    showMessage("نام خانوادگی را وارد کنید");
                                }
                            }else{
                                showMessage("نام را وارد کنید");
                            }
                        }else{
                            showMessage("رمزعبور را وارد کنید");
                        }
                    }else{
                        showMessage("ایمیل معتبر نمی باشد!");
                    }
                }else{
                    showMessage("ایمیل را وارد کنید");
                }
            }
        };
    }

    /**
     * Callback passed to MMServices.register. Only the "result" and "msg_desc" fields of the reply
     * steer what happens next.
     */
    protected RequestSender.ResponseReceiver registerReceiver() {
        return new RequestSender.ResponseReceiver() {

            @Override
            public void gotResponse(Object sender, final StringBuffer result, StringBuffer cookiesReceived)
            {

                // A null or empty reply only dismisses the waiting dialog, with no message, and
                // cookies keep their previous value.
                if ( result!=null &&  result.toString().length()!=0){
                    // Cookies are stored before parsing. The else branch and a parse failure clear
                    // them again.
                    cookies=cookiesReceived.toString();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                JSONObject jo = new JSONObject(result.toString());
                                Log.i("res: ", jo.toString());
                                // Only result "true" counts as success. A missing key makes
                                // optString return "", which leads to the else branch.
                                if (jo.optString("result").equals("true")) {

                                    // updateFromJSON returns the stored UserInfo. Its member type
                                    // id is passed to ActivityChargePayment as the String extra
                                    // "member_type_id".
                                    UserInfo u = UserController.getInstance(ActivityRegister.this).updateFromJSON(jo);

                                    showMessage("خوش آمدید");


                                    Intent intent = new Intent(ActivityRegister.this, ActivityChargePayment.class);
                                    intent.putExtra("member_type_id", u.getMember_type_id().toString());
                                    startActivity( intent );

                                    // Finishing after startActivity means going back from the
                                    // payment screen skips the registration form.
                                    finish();

                                }else{
                                    cookies="";
                                    try {
                                        // The server's msg_desc is URL-decoded as UTF-8 before it
                                        // is shown. If decoding throws, only the stack trace is
                                        // printed and no message appears.
                                        showMessage(URLDecoder.decode(jo.optString("msg_desc"),"UTF-8"));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                cookies="";
                                // A reply that is not valid JSON is reported with the same
                                // no-connection message used when there is no network.
                                showMessage(getString(R.string.NOINTERNET_CONNECTION));
                            }
                        }
                    });

                    dismissWaiting();
                }else {
                    dismissWaiting();
                }
            }
        };
    }

    /**
     * Back closes the screen only when checkLeftMenu returns true. super.onBackPressed is never
     * called, so otherwise the press is consumed here.
     */
    @Override
    public void onBackPressed() {
        if (checkLeftMenu()){
            finish();
        }
    }




}
