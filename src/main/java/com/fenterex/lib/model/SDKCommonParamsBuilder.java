/*
 * Collects SDK parameters, starting from defaults, and turns them into an SDKCommonParams when
 * build() is called.
 */
package com.fenterex.lib.model;

import android.content.Context;

import com.fenterex.lib.utils.account.LoginPrefs;

/**
 * SDK 公开参数 初始化默认值
 */
public class SDKCommonParamsBuilder {

    Context context = null;
    /**
     * Read when the builder is created, from stored prefs through SDKConstants; empty when no
     * context or no stored value exists.
     */
    String refer = SDKConstants.getReferer();
    String sVersion = "1.0.0";
    String dev = "";
    String time = SDKConstants.startTime;
    boolean debugStatus = false;

    public SDKCommonParams build() {
        return new SDKCommonParams(this);
    }

    public SDKCommonParamsBuilder setContext(Context ctx) {
        this.context = ctx;
        return this;
    }

    public SDKCommonParamsBuilder setRefer(String refer) {
        this.refer = refer;
        // Also persists the refer using the context set so far, so setContext should come before
        // setRefer.
        LoginPrefs.setRefer(context, refer);
        return this;
    }

}
