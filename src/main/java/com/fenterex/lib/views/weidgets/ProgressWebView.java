/*
 * WebView with JavaScript on and a thin progress bar along its top. setWebViewLoadUrl loads a page
 * and tells the ViewVisibilityCallback how it goes: setVisible once the load reaches the given
 * progress, setGone when the page fails, the page's title through getWebTitle, and closeWeb when
 * the page closes itself (window.close()). setNeedClearHistory drops the history behind the next
 * page, so back does not return to a page shown before it.
 */
package com.fenterex.lib.views.weidgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.fenterex.lib.utils.DensityUtil;
import com.fenterex.lib.utils.Logger;

public class ProgressWebView extends WebView {
    private ProgressBar progressBar;
    private ViewVisibilityCallback callback;
    private boolean needClearHistory;
    private boolean showProgress = true;
    /**
     * Progress (0 to 100) at which the page counts as shown; reported once per load.
     */
    private int visibleProgress = 100;
    private boolean visibleReported;

    @SuppressLint("SetJavaScriptEnabled")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        addView(progressBar, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 3), 0, 0));
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (needClearHistory) {
                    needClearHistory = false;
                    view.clearHistory();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame() && callback != null) {
                    Logger.w("ProgressWebView load error:" + request.getUrl());
                    callback.setGone();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(showProgress && newProgress < 100 ? VISIBLE : GONE);
                if (!visibleReported && newProgress >= visibleProgress && callback != null) {
                    visibleReported = true;
                    callback.setVisible();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (callback != null) {
                    callback.getWebTitle(title);
                }
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                if (callback != null) {
                    callback.closeWeb();
                }
            }
        });
    }

    public void setViewVisibilty(ViewVisibilityCallback callback) {
        this.callback = callback;
    }

    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    public void setWebViewLoadUrl(String url) {
        setWebViewLoadUrl(url, 100, true);
    }

    /**
     * @param visibleProgress progress at which setVisible is reported
     * @param showProgress    whether the progress bar is drawn while the page loads
     */
    public void setWebViewLoadUrl(String url, int visibleProgress, boolean showProgress) {
        Logger.d("ProgressWebView load:" + url);
        this.visibleProgress = visibleProgress;
        this.showProgress = showProgress;
        visibleReported = false;
        loadUrl(url);
    }

    public interface ViewVisibilityCallback {
        void setGone();

        void setVisible();

        void closeWeb();

        /**
         * Asks the host to send the next back press to its home page.
         */
        void backToHome();

        void getWebTitle(String title);
    }
}
