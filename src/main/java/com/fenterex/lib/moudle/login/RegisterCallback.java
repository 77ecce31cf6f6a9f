/*
 * Callback for registration that applies the reply with the chosen password and the register
 * screen.
 */
package com.fenterex.lib.moudle.login;

import android.content.Context;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.moudle.login.handler.LoginResultHandler;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;

class RegisterCallback
implements Callback {
    final String password;
    final LoginManager manager;
    final Context context;
    final LoginRegisterActivity activity;

    RegisterCallback(LoginManager loginManager, Context context, String password, LoginRegisterActivity loginRegisterActivity) {
        this.manager = loginManager;
        this.context = context;
        this.password = password;
        this.activity = loginRegisterActivity;
    }

    @Override
    public void callback(String result) {
        // The account is left empty because a registration takes the returned uid as its account
        // name. With an activity, success switches it to the register-success view and logs the
        // registration. With a null activity, the SDK listener gets the result.
        LoginResultHandler.handleLoginResponse(this.context, result, "", this.password, this.activity, true);
    }
}
