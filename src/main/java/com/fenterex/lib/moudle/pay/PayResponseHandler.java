/*
 * Parses a pay-order server reply with code, msg and data fields and acts on it. A non-zero code,
 * or any parse error, reports CODE_PAY_FAIL to the SDK listener and returns false. Code 0 returns
 * true after the data fields have been applied. Within data, trade_url drives the web-pay pages or
 * dialogs and sets the shared SDKConstants.enableSplash flag, id_card opens a web view, and puid
 * and order_sign are copied onto the passed LSOrder.
 */
package com.fenterex.lib.moudle.pay;

import android.content.Context;
import android.text.TextUtils;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.config.UrlConfig;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.moudle.DialogManager;
import com.fenterex.lib.moudle.DialogType;
import com.fenterex.lib.utils.DialogHelper;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.EventDialog;
import com.fenterex.lib.web.Navigator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayResponseHandler {

      static public boolean handleResponse(final Context context, final String response, LSOrder order) {
        try {
            JSONObject object = new JSONObject(response);
            int code = object.getInt("code");
            String msg = object.getString("msg");
            if (code == 0) {
                // data arrives as a string and is parsed a second time into its own object.
                JSONObject data = new JSONObject(object.getString("data"));
                if (!data.isNull("trade_url")) {
                    //历史费网页支付链接
                    UrlConfig.URL_WEB_PAY = data.getString("trade_url");
                    // trade_url cases: an empty string clears enableSplash. A non-empty URL with a
                    // window array whose first entry is non-empty shows one ORDER dialog per
                    // entry. A non-empty URL without window, or whose first window entry is empty,
                    // opens the URL in a notice activity and sets enableSplash.
                    if (UrlConfig.URL_WEB_PAY.equals("")) {
                        SDKConstants.enableSplash = false;
                    } else if (!data.isNull("window")) {
                        JSONArray jsonArray = data.getJSONArray("window");
                        // Only the first entry is tested for emptiness; when it passes, every
                        // entry gets its own dialog, shown with its index.
                        if (jsonArray.length() > 0 && !TextUtils.isEmpty(jsonArray.getString(0))) {
                            //支付对话框，传true为支付代表调起的弹窗
                            for (int i = 0; i < jsonArray.length(); i++) {
                                EventDialog eventDialog = DialogManager.getInstance().showDialog(CoreData.getInstance().getContext(), DialogType.ORDER, i, jsonArray.getString(i));
                                // showDialog can return null, so the order flag is set only on a
                                // dialog that was actually returned.
                                if (eventDialog!=null)eventDialog.setOrderGo(true);
                            }
                        } else {
                            //历史费用网页支付
                            DialogHelper.openNoticeActivity(context, UrlConfig.URL_WEB_PAY);
                            SDKConstants.enableSplash = true;
                        }
                    } else {
                        DialogHelper.openNoticeActivity(context, UrlConfig.URL_WEB_PAY);
                        SDKConstants.enableSplash = true;
                    }
                }//历史费网页支付连接结束
                if (!data.isNull("id_card")) {
                    //打开实名认证链接
                    String ID_Card_Url = data.getString("id_card");
                    if (ID_Card_Url != null && !ID_Card_Url.equals("")) {
                        Navigator.goWebView(CoreData.getInstance().getContext(), "", UrlConfig.getUrlWithParams(data.getString("id_card")));
                    }
                }
                //保存订单查询链接
                if (!data.isNull("")) {
                    UrlConfig.URL_ORDER_OS = data.getString("");
                    order.setDosn(UrlConfig.URL_ORDER_OS);
                }
                //保存角色uid
                if (!data.isNull("puid")) {
                    String uid = data.getString("puid");
                    order.setUid(uid);
                }
                //保存游戏订单号 为空不传
                if (!data.isNull("order_sign")) {
                    String gamesign = data.getString("order_sign");
                    order.setGamesign(gamesign);
                }

            } else {
                Logger.w("" + msg);
                ToastUtil.mctoast(context, msg, 1500);
                CoreData.getInstance().getListener().paySuccess(LSListener.CODE_PAY_FAIL, msg);
            }
            // Reached only if nothing above threw, so a malformed field in data turns a code 0
            // reply into a failure report through the catch.
            return code == 0;
        } catch (Exception e) {
            e.printStackTrace();
            CoreData.getInstance().getListener().paySuccess(LSListener.CODE_PAY_FAIL, "");
            return false;
        }
    }
}
