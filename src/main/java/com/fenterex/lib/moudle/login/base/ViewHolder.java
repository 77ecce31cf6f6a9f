/*
 * Holds one row's two text views, its delete view and a final AccountAdapter reference; the view
 * fields are null until assigned.
 */
package com.fenterex.lib.moudle.login.base;

import android.view.View;
import android.widget.TextView;

/**
 * 帐号列表一行里的控件，随行视图以 tag 保存，复用时不再查找
 */
class ViewHolder {
    final AccountAdapter adapter;
    TextView accountView;
    TextView gameNameView;
    View deleteView;

    ViewHolder(AccountAdapter adapter) {
        this.adapter = adapter;
    }
}
