/*
 * Shows one of two screens, depending on whether getCurrentUser returns a user: an account summary
 * with logout and charge buttons, or a login form. The login form checks the email and password
 * locally, builds a form-style parameter string and hands it to MMServices.login with
 * loginReceiver as the callback. The receiver parses the JSON reply on the UI thread. On accepted
 * replies it stores the user through UserController, then either closes the screen or forwards to
 * ActivityChargeMenu. The inherited cookies field is set from each non-empty reply and cleared
 * again when the reply is rejected or cannot be parsed.
 */
package parsa.mobile.melkeman;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.melkeman.mm.MMServices;
import parsa.mobile.melkeman.mm.components.UserController;
import parsa.mobile.melkeman.mm.components.UserInfo;
import parsa.mobile.paf.utility.Utils;
import parsa.mobile.paf.utility.webservice.RequestSender;

public class ActivityLogin extends ActivityBase{

    /**
     * Only the buttons of the layout chosen in onCreate are assigned; the others stay null for the
     * life of this instance.
     */
    private Button ibtnLogin;
    private Button ibtnRegister;
    private Button ibtnForgotPass;
    private Button ibtnHelp;
    private Button ibtnLogout;
    private Button ibtnCharge;


    /**
     * Assigned only in the no-user branch, the same branch that attaches the login listener that
     * reads them.
     */
    private EditText edUsername;
    private EditText edPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is chosen once per creation. Logging out restarts the activity so that this
        // check runs again.
        UserInfo u = getCurrentUser();
        if(u!=null){
            // Summary layout: the fields are filled from the stored UserInfo, and getGender is
            // compared with the string "True" to choose the title shown before the name.
            setContentView(R.layout.activity_login_user);
            ((TextView) findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle)).setText("اطلاعات کاربری");

            initialTopMenu();

            ibtnLogout = (Button) findViewById(R.id.ibtnLogout);

            ibtnLogout.setOnClickListener(getLogoutOnClickListener());

            ibtnCharge = (Button) findViewById(R.id.ibtnCharge);

            ibtnCharge.setOnClickListener(getChargeOnClickListener());



            ((TextView) findViewById(R.id.tvEmail)).setText(u.getEmail());
            ((TextView) findViewById(R.id.tvOwner)).setText((u.getGender().equals("True")?"آقا":"خانم")+" "+u.getFirst_name()+" "+u.getLast_name());
            ((TextView) findViewById(R.id.tvEmail)).setText(u.getEmail());
            ((TextView) findViewById(R.id.tvPrice_member_type)).setText(u.getMember_type_text());

            ((TextView) findViewById(R.id.tvExpireDate)).setText(u.getExpireDate());


        }else {
            setContentView(R.layout.activity_login);
            initialTopMenu();

            // In this layout the login button has the id ibtnSearch.
            ibtnLogin = (Button) findViewById(R.id.ibtnSearch);
            ibtnRegister = (Button) findViewById(R.id.ibtnRegister);
            ibtnForgotPass = (Button) findViewById(R.id.ibtnForgotPass);
            ibtnHelp = (Button) findViewById(R.id.ibtnHelp);

            ibtnLogin.setOnClickListener(getLoginOnClickListener());

            ibtnRegister.setOnClickListener(getRegisterOnClickListener());
            ibtnForgotPass.setOnClickListener(getForgotPassOnClickListener());

            ibtnHelp.setOnClickListener(getHelpOnClickListener());

            edUsername = (EditText) findViewById(R.id.edUsername);
            edPassword = (EditText) findViewById(R.id.edPassword);
        }

    }



    private View.OnClickListener getChargeOnClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityLogin.this, ActivityChargeMenu.class);
                startActivity(intent);
            }
        };
    }
    /**
     * After setLogout, this instance finishes and a fresh ActivityLogin starts, so onCreate
     * re-runs getCurrentUser and builds the layout for the new state instead of keeping the old
     * summary.
     */
    private View.OnClickListener getLogoutOnClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLogout();
                finish();
                Intent intent = new Intent(getBaseContext(), ActivityLogin.class);
                startActivity(intent);
            }
        };
    }
    /**
     * The help button opens ActivityBank.
     */
    private View.OnClickListener getHelpOnClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ActivityBank.class);
                startActivity(intent);
            }
        };
    }
    private View.OnClickListener getForgotPassOnClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ActivityForgotPass.class);
                startActivity(intent);
            }
        };
    }
    /**
     * Unlike the charge, help and forgot-password buttons, this one finishes the login screen
     * first, so going back from ActivityRegister does not return here.
     */
    private View.OnClickListener getRegisterOnClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(getBaseContext(), ActivityRegister.class);
                startActivity(intent);
            }
        };
    }


    private View.OnClickListener getLoginOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String params="";

                // Checks run in order: email present, email pattern, password present. The first
                // failure shows its message, and no request is sent.
                if(edUsername.getText().toString().length()>0){
                    if(Patterns.EMAIL_ADDRESS.matcher(edUsername.getText().toString()).matches()) {
                        params += "email=" + encode(edUsername.getText().toString()) + "&";
                        if(edPassword.getText().toString().length()>0) {
                            params += "password=" + encode(edPassword.getText().toString()) + "&";
                            // Fixed values sent with every login request, together with mode and
                            // caller.
                            params += "cu=137&";
                            params += "se=1&";
                            params += "mode=login&";
                            params += "caller=vermemberslogin&";

                            // Every pair ends with '&', so the last character is dropped; for
                            // example "...&caller=vermemberslogin&" becomes
                            // "...&caller=vermemberslogin". The length check is always true at
                            // this point.
                            if (params.length() > 0)
                                params = params.substring(0, params.length() - 1);

                            // Without a network, no request is made and the waiting dialog is
                            // never shown.
                            if (Utils.isNetworkConnected(ActivityLogin.this)) {
                                showWaiting(getString(R.string.PLEASE_WAIT), getString(R.string.LOADING), true, null);
                                MMServices.getInstance().login(ActivityLogin.this,loginReceiver(), params);
                            } else {
                                showMessage(getString(R.string.NOINTERNET_CONNECTION));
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
     * Callback passed to MMServices.login. Its decisions depend only on the "result", "msg_code"
     * and "msg_desc" fields of the JSON reply.
     */
    protected RequestSender.ResponseReceiver loginReceiver() {
        return new RequestSender.ResponseReceiver() {

            @Override
            public void gotResponse(Object sender, final StringBuffer result, StringBuffer cookiesReceived)
            {

                // A null or empty reply only dismisses the waiting dialog. No message is shown,
                // and cookies keep their previous value.
                if ( result!=null &&  result.toString().length()!=0){
                    // Cookies are kept before the body is parsed. The final else branch and a
                    // body that fails to parse clear them again.
                    cookies=cookiesReceived.toString();
                    // Parsing and UI updates are posted to the UI thread. The dismissWaiting call
                    // below runs on the calling thread right after posting, without waiting for
                    // this Runnable.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                JSONObject jo = new JSONObject(result.toString());
                                Log.i("loginReceiver", result.toString());

                                // optString returns "" for a missing key. A reply without "result"
                                // therefore falls through to the msg_code checks, and if msg_code
                                // is missing too, to the final else.
                                if (jo.optString("result").equals("true")) {

                                    UserController.getInstance(ActivityLogin.this).updateFromJSON(jo);

                                    showMessage("خوش آمدید");

                                    finish();


                                }else if (jo.optString("msg_code").equals("9") || jo.optString("msg_code").equals("6")) {
                                    // Codes 9 and 6 still store the user, then open
                                    // ActivityChargeMenu; the message text comes from the server.
                                    showMessage(jo.optString("msg_desc"));
                                    UserController.getInstance(ActivityLogin.this).updateFromJSON(jo);

                                    Intent intent = new Intent(ActivityLogin.this, ActivityChargeMenu.class);
                                    startActivity(intent);
                                    finish();
                                }else if (jo.optString("msg_code").equals("8")) {
                                    // Code 8 stores the user and closes like a success, but shows
                                    // the server's message instead of the welcome.
                                    showMessage(jo.optString("msg_desc"));
                                    UserController.getInstance(ActivityLogin.this).updateFromJSON(jo);

                                    finish();

                                }else{
                                    cookies="";
                                    showMessage(jo.optString("msg_desc"));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                cookies="";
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
     * Back closes the screen only when checkLeftMenu returns true. Otherwise nothing happens,
     * because super.onBackPressed is never called.
     */
    @Override
    public void onBackPressed() {
        if (checkLeftMenu()){
            finish();
        }
    }



}
