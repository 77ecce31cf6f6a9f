/*
 * Carries the shared SDK parameters, copied field by field from a builder; the package-private
 * constructor keeps creation inside this package.
 */
package com.fenterex.lib.model;

import android.content.Context;

/**
 * SDK 公开参数
 */
public class SDKCommonParams {

    public Context mContext;    // context
    public String refer;        // 渠道号
    public String sVersion;     // sdk版本号
    public String dev;          // 设备id
    public String time;         // 开始时间
    public boolean debugStatus; // 调试

    /**
     * Copies the values once, so later changes to the builder don't reach this object.
     */
    SDKCommonParams(SDKCommonParamsBuilder builder) {
        this.mContext = builder.context;
        this.refer = builder.refer;
        this.sVersion = builder.sVersion;
        this.dev = builder.dev;
        this.time = builder.time;
        this.debugStatus = builder.debugStatus;
    }
}
