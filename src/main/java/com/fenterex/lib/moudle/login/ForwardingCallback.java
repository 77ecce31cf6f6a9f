/*
 * Wraps a caller's Callback for token login. The server reply is first applied by
 * LoginResultHandler, then the same raw result string is passed on to the wrapped callback if one
 * was given.
 */
package com.fenterex.lib.moudle.login;

import android.content.Context;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.moudle.login.handler.LoginResultHandler;

class ForwardingCallback
implements Callback {
    final Callback delegate;
    final LoginManager manager;
    final Context context;

    ForwardingCallback(LoginManager loginManager, Context context, Callback callback) {
        this.manager = loginManager;
        this.context = context;
        this.delegate = callback;
    }

    @Override
    public void callback(String result) {
        // With isRegister true and a null activity, the handler reports success straight to the
        // SDK listener and touches no screen.
        LoginResultHandler.handleLoginResponse(this.context, result, "", "", null, true);
        if (this.delegate != null) {
            this.delegate.callback(result);
        }
    }
}
