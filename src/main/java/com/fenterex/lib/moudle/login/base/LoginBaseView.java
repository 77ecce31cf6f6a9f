/*
 * Base for login views whose constructor runs initLayout and then initViews. Both run before any
 * subclass field initializers, so they cannot rely on those fields.
 */
package com.fenterex.lib.moudle.login.base;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class LoginBaseView extends LinearLayout {
    protected Context context;

    public LoginBaseView(Context context) {
        super(context);
        this.context = context;
        initLayout(context);
        initViews();
    }

    /**
     * 初始布局
     */
    public abstract void initLayout(Context context);

    /**
     * 初始化View
     */
    public abstract void initViews();

}
