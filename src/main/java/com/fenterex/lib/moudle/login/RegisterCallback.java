package com.fenterex.lib.moudle.login;

import android.content.Context;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.moudle.login.handler.LoginResultHandler;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;

class RegisterCallback
implements Callback {
    final String account;
    final LoginManager manager;
    final Context context;
    final LoginRegisterActivity activity;

    RegisterCallback(LoginManager loginManager, Context context, String string, LoginRegisterActivity loginRegisterActivity) {
        this.manager = loginManager;
        this.context = context;
        this.account = string;
        this.activity = loginRegisterActivity;
    }

    @Override
    public void callback(String string) {
        LoginResultHandler.handleLoginResponse(this.context, string, "", this.account, this.activity, true);
    }
}
