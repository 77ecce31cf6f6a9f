/*
 * Takes the HTTP reply to an order request and lets PayResponseHandler parse it and update the
 * order. Only on success does it pass the order and raw reply to GameCore.sdkapi.pay.
 */
package com.fenterex.lib.moudle.pay;

import android.content.Context;

import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.utils.Logger;

class PayCallback implements Callback {
    final PayManager payer;
    final Context context;
            final LSOrder order;

    PayCallback(PayManager payer, Context context, LSOrder order) {
        this.payer = payer;
        this.context = context;
        this.order = order;
    }

    @Override
    public void callback(String response) {
        // enableSplash is read after handleResponse, which sets it to true when it opens a web-pay
        // page, so the third-party pay is skipped in that case.
        if (PayResponseHandler.handleResponse(context, response,order) && !SDKConstants.enableSplash) {
            //调起第三方
            Logger.d("");
            GameCore.sdkapi.pay(context, order,response);
        }
    }
}
