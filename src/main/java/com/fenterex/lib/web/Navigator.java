/*
 * Starts SDK screens by building explicit intents with string extras. The web and float-menu
 * screens add FLAG_ACTIVITY_NEW_TASK, so they can be launched from a non-Activity context.
 */
package com.fenterex.lib.web;

import android.content.Context;
import android.content.Intent;

import com.fenterex.lib.config.UrlConfig;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.moudle.login.view.popview.FloatMenuActivity;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.views.activitys.WebViewActivity;

public class Navigator {

    public static void goWebView(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Adds no NEW_TASK flag, so it needs an Activity context to start the screen.
     */
    public static void goLoginRegister(Context context, int viewState) {
        Intent intent = new Intent(context, LoginRegisterActivity.class);
        intent.putExtra(LoginRegisterActivity.EXTRA_VIEW_STATE, viewState);
        context.startActivity(intent);
    }


    /**
     * View type 1 selects the "my" page; goGiftView uses 2.
     */
    public static void goMyView(Context context) {
        goFloatMenuView(context, 1, UrlConfig.URL_WEB_MY);
    }


    public static void goGiftView(Context context) {
        goFloatMenuView(context, 2, UrlConfig.getUrlWithParams(UrlConfig.URL_WEB_GIFT));
    }


    /**
     * The extras "key_view_type" and "key_url" must match the keys FloatMenuActivity reads.
     */
    public static void goFloatMenuView(Context context, int
            viewStatus, String url) {
        Logger.d("goFloatMenuView,viewType:" + viewStatus + ",url:" + url);
        Intent intent = new Intent(context, FloatMenuActivity.class);
        intent.putExtra("key_view_type", viewStatus);
        intent.putExtra("key_url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
