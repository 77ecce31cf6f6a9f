/*
 * Full-screen web page (help, service, forgot-password, real-name pages) in a BaseCommonWebView:
 * the title comes from extra key_title, the page from key_url. Its close button finishes the
 * activity, and backToHome loads the first page again.
 */
package com.fenterex.lib.views.activitys;

import android.app.Activity;
import android.os.Bundle;

import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.views.weidgets.BaseCommonWebView;
import com.fenterex.lib.views.weidgets.WebViewCloseCallBack;

public class WebViewActivity extends Activity implements WebViewCloseCallBack {
    BaseCommonWebView webView;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new BaseCommonWebView(this);
        setContentView(webView);
        webView.setTitle(getIntent().getStringExtra("key_title"));
        webView.setWebViewCloseCallBack(this);
        url = getPageUrl();
        Logger.d(getClass().getSimpleName() + " url:" + url);
        webView.load(url);
    }

    String getPageUrl() {
        return getIntent().getStringExtra("key_url");
    }

    @Override
    public void backToHome() {
        webView.load(url);
    }

    @Override
    public void onClosed() {
        finish();
    }
}
