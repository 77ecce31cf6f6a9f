/*
 * Static helpers that open web content: a non-cancelable transparent dialog loaded with a url, or
 * NoticeActivity with the url passed as an intent extra. Both methods do nothing when the url is
 * null or empty. The progress dialog and handler fields are shared with DismissHandler, which
 * dismisses the dialog on message 0.
 */
package com.fenterex.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.fenterex.lib.views.activitys.NoticeActivity;
import com.fenterex.lib.views.weidgets.LSTransDialog;
import com.fenterex.lib.views.weidgets.ProgressDialog;

/**
 * 对话框帮助类
 */
public class DialogHelper {


    /**
     * Shared with DismissHandler, which checks for null before dismissing it.
     */
    static ProgressDialog progressDialog;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that first loads DialogHelper.
     */
    static Handler dismissHandler = new DismissHandler();

    /**
     * 显示透明对话框
     *
     */
    public static void showTransDialog(Context context, String url) {
        // TextUtils.isEmpty already covers both null and "", so either returns before any dialog
        // is built.
        if(TextUtils.isEmpty(url)||"".equals(url)){
            return;
        }
        LSTransDialog dialog = new LSTransDialog(context);
        // Back presses and outside taps cannot close this dialog.
        dialog.setCancelable(false);
        dialog.setUrl(url);
        dialog.show();
    }

    /**
     * 打开公告页面
     *
     */
    public static void openNoticeActivity(Context context, String url) {
        if(TextUtils.isEmpty(url)||"".equals(url)){
            return;
        }
        Intent intent = new Intent(context, NoticeActivity.class);
        // The receiving activity has to read the url under this same key.
        intent.putExtra("url_web_pay", url);
        context.startActivity(intent);
    }

}
