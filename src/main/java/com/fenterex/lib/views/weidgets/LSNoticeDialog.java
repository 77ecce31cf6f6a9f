/*
 * Notice dialog that shows a title, a message and, when a URL was supplied, a ProgressWebView
 * loading that page. setUrl must be called before the dialog is created, because initView checks
 * mUrl only once, during onCreate. Downloads started inside the web view make it navigate back.
 * The close button and the back key dismiss the dialog; touches outside it do not.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.TextView;

import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ResourceUtils;

public class LSNoticeDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private View closeBtn;
    private TextView titleView;
    private TextView msgView;
    private String mUrl;
    private String title;
    private ProgressWebView webView;

    public LSNoticeDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "LSDialog"));
    }

    /**
     * The layoutId argument is ignored; both constructors only apply the LSDialog style.
     */
    public LSNoticeDialog(Context context, int layoutId) {
        super(context, ResourceUtils.getStyleId(context, "LSDialog"));
    }

    private View findView(String id) {
        return this.rootView.findViewById(ResourceUtils.getViewId(this.getContext(), id));
    }

    /**
     * With an empty or null URL, webView stays null, so load and the back-key handling skip it.
     */
    private void initView() {
        this.rootView = LayoutInflater.from(this.getContext()).inflate(ResourceUtils.getLayoutId(this.getContext(), "ls_view_dialog_notice"), null, false);
        this.closeBtn = this.findView("img_dialog_close");
        this.titleView = (TextView)this.findView("text_dialog_title");
        this.msgView = (TextView)this.findView("btn_dialog_msg");
        this.closeBtn.setOnClickListener(this);
        this.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(this.mUrl)) {
            // The web view id is resolved against the host application's package name rather than
            // through getViewId.
            this.webView = (ProgressWebView)this.rootView.findViewById(ResourceUtils.getViewIdByPackage(this.getContext(), this.getContext().getPackageName(), "ls_m_webview_notice"));
            // Any download request from the page is turned into a backward navigation instead.
            this.webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    if (LSNoticeDialog.this.webView != null) {
                        LSNoticeDialog.this.webView.goBack();
                    }
                }
            });
            Logger.d("LSNoticeDialog mUrl：" + this.mUrl);
            this.load(this.mUrl);
        }

    }

    private void load(String url) {
        if (this.webView != null) {
            this.webView.setWebViewLoadUrl(url);
        }

    }

    private void pop() {
        this.dismiss();
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * The default handling runs first, and only then does the web view step back if it has
     * history.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == this.closeBtn) {
            this.pop();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Writes the window's current attributes back unchanged; no size is applied, unlike the
        // other dialogs.
        this.getWindow().setAttributes(this.getWindow().getAttributes());
        super.onCreate(savedInstanceState);
        this.initView();
        this.setContentView(this.rootView);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
    }

    /**
     * Takes effect only if called before onCreate runs.
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }
}
