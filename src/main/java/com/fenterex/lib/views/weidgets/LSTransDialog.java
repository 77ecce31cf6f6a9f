/*
 * Notice page in a see-through full-screen dialog: the window and the web view draw no
 * background, so only what the page paints is seen. The page drives the dialog through the
 * "mengyou" JsBridge (close, show, cancelable), which is how a non-cancelable notice closes.
 * setUrl must be called before show, since onCreate loads the page.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

import com.fenterex.lib.utils.JsBridge;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.ViewCallback;
import com.fenterex.lib.utils.WindowUtils;

public class LSTransDialog extends Dialog implements ViewCallback {
    private String mUrl;
    private ProgressWebView webView;

    public LSTransDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "LSNoTitleActivityDialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(getContext(), "ls_notice_tp_dialog"));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = findViewById(ResourceUtils.getId(getContext(), "ls_notice_webview"));
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.addJavascriptInterface(new JsBridge(webView, this), "mengyou");
        webView.setWebViewLoadUrl(mUrl, 100, false);
    }

    /**
     * 1 from the page makes the dialog non-cancelable, any other value cancelable.
     */
    @Override
    public void setCancelable(int cancelable) {
        setCancelable(cancelable != 1);
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public void show() {
        WindowUtils.beforeShow(getWindow());
        super.show();
        WindowUtils.applyImmersive(getWindow());
        WindowUtils.afterShow(getWindow());
    }
}
