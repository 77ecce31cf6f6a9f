/*
 * Shows WebViewActivity.pageUrl, which OpenWebView sets before starting it, in a web view that keeps
 * followed links inside.
 */
package com.talririo.lovehousejz.nineyou;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {
	public static String pageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(pageUrl);
	}
}
