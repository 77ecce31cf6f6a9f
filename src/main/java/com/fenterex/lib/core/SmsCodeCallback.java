/*
 * Handles PhoneLogin's quick-register response by writing a fixed debug line and ignoring the
 * result.
 */
package com.fenterex.lib.core;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.Logger;

class SmsCodeCallback implements Callback {
    final GameCore core;
    SmsCodeCallback(GameCore core) {
        this.core = core;
    }

    @Override
    public void callback(String result) {
        Logger.d("验证码");
    }
}
