/*
 * Callback for token login that applies the reply with no account, password or screen, so on
 * success the account comes from the returned uid and the SDK listener is told directly.
 */
package com.fenterex.lib.moudle.login;

import android.content.Context;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.moudle.login.handler.LoginResultHandler;

class QuickLoginCallback
implements Callback {
    final LoginManager manager;
    final Context context;

    QuickLoginCallback(LoginManager loginManager, Context context) {
        this.manager = loginManager;
        this.context = context;
    }

    @Override
    public void callback(String result) {
        LoginResultHandler.handleLoginResponse(this.context, result, "", "", null, true);
    }
}
