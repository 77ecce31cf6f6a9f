/*
 * The pay page: the order's trade_url, handed over in extra url_web_pay, shown as WebViewActivity
 * shows its pages.
 */
package com.fenterex.lib.views.activitys;

public class NoticeActivity extends WebViewActivity {
    @Override
    String getPageUrl() {
        return getIntent().getStringExtra("url_web_pay");
    }
}
