/*
 * Callback for account-and-password login that feeds the server's reply to LoginResultHandler with
 * the typed account, password and login screen.
 */
package com.fenterex.lib.moudle.login;

import android.content.Context;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.moudle.login.handler.LoginResultHandler;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;

class PasswordLoginCallback
implements Callback {
    final String account;
    final LoginManager manager;
    final Context context;
    final LoginRegisterActivity activity;
    final String password;

    PasswordLoginCallback(LoginManager loginManager, Context context, String account, String password, LoginRegisterActivity loginRegisterActivity) {
        this.manager = loginManager;
        this.context = context;
        this.account = account;
        this.password = password;
        this.activity = loginRegisterActivity;
    }

    @Override
    public void callback(String result) {
        // isRegister false selects the branch that keeps this account name instead of the returned
        // uid and calls activity.finish() without a null check, so activity must be non-null.
        LoginResultHandler.handleLoginResponse(this.context, result, this.account, this.password, this.activity, false);
    }
}
