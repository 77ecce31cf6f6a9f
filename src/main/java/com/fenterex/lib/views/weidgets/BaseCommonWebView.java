/*
 * Wraps a ProgressWebView in a layout with back, close and title views, which are looked up by
 * resource name through ResourceUtils at construction. Pages load through load. Page titles arrive
 * through the web view's visibility callback and are shown in the title view. The back button
 * walks web history before falling through to close, and closing destroys the web view and reports
 * to the WebViewCloseCallBack set by setWebViewCloseCallBack.
 */
package com.fenterex.lib.views.weidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterex.lib.utils.ResourceUtils;

/**
 * 单独的用来显示WebView的布局
 * 内部使用ProgressWebView来实现网页加载。
 *
 */
public class BaseCommonWebView extends LinearLayout implements View.OnClickListener {
    View backBtn;
    private View closeBtn;
    ProgressWebView progressWebView;
    private String title;
    private TextView titleView;
    /**
     * Receives onClosed when the close button destroys the page, and backToHome from the back
     * button while isAlipayShow is set.
     */
    WebViewCloseCallBack callback;
    /**
     * While true, the back button returns home instead of navigating web history; the first such
     * back press resets it.
     */
    boolean isAlipayShow = false;
    public BaseCommonWebView(Context context) {
        super(context);
        initView(context);
    }

    public BaseCommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseCommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here, so the child views and listeners exist before any other
     * method runs.
     */
    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayout(getContext(), "ls_webview_common"), this);
        progressWebView = findViewById(ResourceUtils.getId(getContext(), "webview_common"));
        backBtn = findViewById(ResourceUtils.getId(getContext(), "img_webview_back"));
        closeBtn = findViewById(ResourceUtils.getId(getContext(), "img_webview_close"));
        titleView = findViewById(ResourceUtils.getId(getContext(), "text_webview_title"));
        // 给按钮设置点击事件
        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        //WebView显示或者隐藏的回调
        progressWebView.setViewVisibilty(new ProgressWebView.ViewVisibilityCallback() {
            @Override
            public void setGone() {

            }
            @Override
            public void setVisible() {

            }
            @Override
            public void closeWeb() {

            }
            @Override
            public void backToHome() {

            }

            @Override
            public void getWebTitle(final String title) {

                // The title update is posted to the view's message queue, so setTitle runs on the
                // UI thread after the callback returns.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setTitle(title);
                    }
                });

            }

        });

    }

    public ProgressWebView getProgressWebView() {
        return progressWebView;
    }

    public void load(String url) {
        if (progressWebView != null) {
            progressWebView.setWebViewLoadUrl(url);
        }

    }

    @Override
    public void onClick(View v) {
        // Back checks three cases in order: the home-return mode, then web history, then treating
        // the press as a close.
        if (v == backBtn) {
            //是不是支付宝支付啊
            if (isAlipayShow) {
                isAlipayShow = false;
                callback.backToHome();
                backBtn.setVisibility(GONE);
            } else if (progressWebView != null && progressWebView.canGoBack()) {
                progressWebView.goBack(); // 后退
            } else {
                // With no history left, the close branch below runs, so the page is destroyed and
                // onClosed is reported.
                closeBtn.performClick();
            }
        } else if (v == closeBtn) {
            // Nothing is destroyed or reported when the web view is missing.
            if (progressWebView != null) {
                progressWebView.destroy(); // 销毁
                if (callback != null) {
                    callback.onClosed(); //关闭了
                }
            }
        }

    }

    /**
     * The text is kept in title even when titleView is null.
     */
    public void setTitle(String s) {
        title = s;
        if (titleView != null) {
            titleView.setText(s);
        }

    }

    public void setWebViewCloseCallBack(WebViewCloseCallBack c) {
        callback = c;
    }
}
