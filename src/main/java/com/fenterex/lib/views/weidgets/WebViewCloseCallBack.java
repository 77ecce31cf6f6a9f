package com.fenterex.lib.views.weidgets;

/**
 * Host of a BaseCommonWebView: backToHome when back leaves a payment page, onClosed when its close
 * button has destroyed the web view.
 */
public interface WebViewCloseCallBack {
    void backToHome();

    void onClosed();
}
