/*
 * Receives the init response and hands it to InitResponseParser to apply the settings, then parses
 * it again to read the code. On code 0 it posts a DelayedSplashTask to run 200 ms later. Any other
 * code, or a parse failure, ends startup here without notifying the state listener, since
 * parseInit has already reported the failure to the LSListener.
 */
package com.fenterex.lib.moudle.update;

import android.content.Context;
import android.os.Handler;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

class InitCallback implements Callback {
    final GameInitializer initializer;
    final Context context;

    InitCallback(GameInitializer initializer, Context context) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void callback(String result) {
        Logger.d("result " + result);
        InitResponseParser.parseInit(context, result);
        try {
            JSONObject object = new JSONObject(result);
            if (object.getInt("code") == 0) {
                Handler handler = new WeakReference<>(new Handler()).get();
                handler.postDelayed(new DelayedSplashTask(this), 200);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
