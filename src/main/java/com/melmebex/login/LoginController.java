package com.melmebex.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.melmebex.HomeActivity;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.CONSTANTS;
import com.melmebex.utility.TBConfiguration;

/**
 * Enters the event whose website id the application holds: its stored configuration is loaded when
 * none is, then the home screen opens if a user is signed in to that event or the event needs no
 * login, else the login screen (with the no-login choice for LOGIN_COMBMINATION events). The
 * calling activity is finished. The step runs through the caller's handler.
 */
public class LoginController {

    private final Context context;
    private final Handler handler;

    public LoginController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void doLogin() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TBApplication application = (TBApplication) context.getApplicationContext();
                TBConfiguration configuration = TBConfiguration.getInstence(context);
                if (configuration.getParentWebsiteId() == null) {
                    application.loadConfiguration();
                }
                CONSTANTS.LoginType loginType = configuration.getAppLoginType();
                Intent intent;
                if (!TextUtils.isEmpty(application.getUserToken()) || loginType == CONSTANTS.LoginType.NO_LOGIN) {
                    intent = new Intent(context, HomeActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("login_view", loginType == CONSTANTS.LoginType.LOGIN_COMBMINATION
                            ? LoginActivity.LoginView.LoginCombination : LoginActivity.LoginView.Login);
                }
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }
}
