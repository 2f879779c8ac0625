package com.melmebex.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.asynctask.ServiceInterfaceNew;
import com.melmebex.network.HttpAsyncTaskNew;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBToast;
import com.melmebex.utility.TBUtils;

import org.json.JSONObject;

/**
 * Signs the user in to the current event with e-mail and password (the server's login call): on
 * success it stores the user's id, token, attendee id, user group and e-mail for the event and opens
 * the home screen. The LoginCombination view also lets the user go on without a login, which is
 * stored as the login choice and user group "NoLogin" (the home screen's login gate then asks for a
 * login in the modules that need one).
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    /** Which form the login screen shows (the extra "login_view"). */
    public enum LoginView {
        Login, LoginCombination
    }

    private EditText mEmail;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEmail = (EditText) findViewById(R.id.edittext_email);
        mPassword = (EditText) findViewById(R.id.edittext_password);
        findViewById(R.id.button_login).setOnClickListener(this);
        View skip = findViewById(R.id.button_skip_login);
        skip.setOnClickListener(this);
        skip.setVisibility(getIntent().getSerializableExtra("login_view") == LoginView.LoginCombination ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_skip_login) {
            TBUtils.addPreferences("LOGINTYPE_LOGIN_COMBO", "NoLogin", this);
            TBUtils.addPreferences("user_group", "NoLogin", this);
            openHome();
            return;
        }
        final String email = mEmail.getText().toString().trim();
        JSONObject request = new JSONObject();
        try {
            request.put("email", email);
            request.put("password", mPassword.getText().toString());
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        v.setEnabled(false);
        final View button = v;
        new HttpAsyncTaskNew<String>(new ServiceInterfaceNew<String>() {
            @Override
            public void onComplete(String result, String message, String error) {
                button.setEnabled(true);
                try {
                    if ("0".equals(error)) {
                        JSONObject user = new JSONObject(result);
                        TBApplication application = (TBApplication) getApplicationContext();
                        application.setUserId(user.getString("user_id"));
                        application.setUserToken(user.getString("token"));
                        application.setAttendeeId(user.optString("attendee_id"));
                        TBUtils.addPreferences("user_group", user.optString("user_group"), LoginActivity.this);
                        TBUtils.addPreferences("KEY_USER_EMAIL", email, LoginActivity.this);
                        openHome();
                        return;
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getMessage());
                }
                TBToast.makeToast(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }).execute(getString(R.string.server_url) + getString(R.string.login_url), request.toString(), "");
    }

    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
