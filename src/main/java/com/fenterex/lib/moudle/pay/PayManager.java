/*
 * Starts a payment: sends the order with the platform's pdata to the order endpoint; PayCallback
 * hands the answer to PayResponseHandler (pay page, order windows or a refused order).
 */
package com.fenterex.lib.moudle.pay;

import android.content.Context;

import com.fenterex.lib.http.SdkApi;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.utils.Logger;

public class PayManager {
    private static PayManager instance;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void startPay(Context context, LSOrder order, String pdata) {
        Logger.d("PayManager startPay, pdata:" + pdata);
        SdkApi.getInstance().sendOrder(context, order, pdata, new PayCallback(this, context, order));
    }
}
