/*
 * Declares the calls a game makes on the SDK: initialisation, login and logout, payment, data
 * reporting, the floating view, exit and listener registration. It also declares the host
 * Activity's lifecycle, new-intent, activity-result and permission-result callbacks for the game
 * to forward. The Context form of init is deprecated in favour of the Activity form.
 */
package com.fenterex.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenterex.lib.model.order.LSOrder;

import org.json.JSONObject;

public interface ILSApi {
    @Deprecated
    void init(Context context);

    void init(Activity activity);

    boolean isLogin(Context context);

    void showFloat(Context context);

    void login(Context context);

    void logout(Context context);

    void pay(Context context, LSOrder info);

    void pay(Context context, LSOrder order, String userId);

    void reportData(JSONObject data);

    void exit(Context context);

    void addCallback(LSListener callback);

    void destroyFloat(Context context);

    void setContext(Context activity);

    void onStart();

    void onResume();

    void onStop();

    void onPause();

    void onNewIntent(Intent intent);

    void onDestroy();

    void onRestart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
