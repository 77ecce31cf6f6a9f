/*
 * Applies the init response to global state. parseInit checks the top-level code and then reads
 * "data". Its hide, red, url and update fields are JSON text handed to parseRewards, parseTabs,
 * parseUrls and parseUpdate, and its "tj" object sets the online flag and the log switch. The
 * helpers write static fields in InitConfig, UrlConfig and SDKConstants, persist some values
 * through LoginPrefs, and may open update, notice, welfare and INIT dialogs. They read
 * GameCore.sdkCommonParams.mContext, so SdkInitializer.init must have run first.
 */
package com.fenterex.lib.moudle.update;

import android.content.Context;
import android.text.TextUtils;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.config.InitConfig;
import com.fenterex.lib.config.UrlConfig;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.moudle.DialogManager;
import com.fenterex.lib.moudle.DialogType;
import com.fenterex.lib.moudle.floatwindow.FloatWindowManager;
import com.fenterex.lib.utils.DialogHelper;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.views.weidgets.WelfareDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitResponseParser {
    /**
     * On success it logs and returns; a non-zero code calls the listener with -1 and returns. Any
     * exception, including a missing code, msg, data or tj, falls through to the final -1 report.
     * A helper that throws midway leaves in place whatever was applied before it.
     */
    public static void parseInit(Context context, String json) {
        try {
            JSONObject object = new JSONObject(json);
            int code = object.getInt("code");
            String msg = object.getString("msg");
            if (code == 0) {
                // getString also returns the text of a nested object, so data parses whether it
                // arrives as an object or as a string holding JSON.
                object = new JSONObject(object.getString("data"));
                String hide = object.has("hide") ? object.getString("hide") : "";
                String red = object.has("red") ? object.getString("red") : "";
                String version = object.has("update") ? object.getString("update") : "";
                String url = object.has("url") ? object.getString("url") : "";
                JSONObject tj = new JSONObject(object.getString("tj"));
                LoginPrefs.setMyOnline(context, tj.has("online_tj") ? tj.getString("online_tj") : "0");
                // The order matters: parseRewards sets hideGift and hideBall before parseUrls
                // reads them to decide on the welfare ball.
                parseRewards(hide);
                parseTabs(red);
                parseUrls(url);
                parseUpdate(version);
                String ad = tj.has("ad_log") ? tj.getString("ad_log") : "0";
                // Any ad_log value other than "2", including the "0" default, turns logs on; only
                // "2" also stores false in LoginPrefs.
                if ("2".equals(ad)) { //关闭上报
                    LoginPrefs.setAdLog(context, false);
                    SDKConstants.enableLogs = false;
                } else { //开启上报
                    SDKConstants.enableLogs = true;
                }
                Logger.d("初始化网络请求成功");
                return;
            } else {
                CoreData.getInstance().getListener().init(LSListener.CODE_INIT_FAIL, "初始化失败");
                Logger.e("初始化失败，msg = " + msg);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        CoreData.getInstance().getListener().init(LSListener.CODE_INIT_FAIL, "初始化请求异常");
        Logger.e("初始化请求异常");
    }

    /**
     * isNull is true for missing keys, so every absent field keeps its previous static value.
     */
    private static void parseRewards(String reward) throws JSONException {
        if (reward.equals("")) {
            return;
        }
        JSONObject object = new JSONObject(reward);
        if (!object.isNull("gift")) {
            InitConfig.hideGift = object.getInt("gift");
        }
        if (!object.isNull("recharge")) {
            InitConfig.hideRecharge = object.getInt("recharge");
        }
        if (!object.isNull("login")) {
            // The refer is split on dots and its second part read as an integer. With refer
            // "x.1.y" the index is 1, and the login code is stored as "0" whatever the server
            // sent. Fewer than two parts, or a non-numeric second part, throws, and parseInit
            // reports that as a request error.
            String refers[] = GameCore.getRefer(GameCore.sdkCommonParams.mContext).split("\\.");
            int index = Integer.parseInt(refers[1]);
            if (index == 1) {
                LoginPrefs.setLoginCode(GameCore.sdkCommonParams.mContext, "0");
            } else {
                InitConfig.hideLogin = object.getInt("login");
                LoginPrefs.setLoginCode(GameCore.sdkCommonParams.mContext, "" + InitConfig.hideLogin);
            }
        }
        if (!object.isNull("ball")) {
            InitConfig.hideBall = object.getInt("ball");
        }
    }

    /**
     * Stores the red-dot values for gift, more and mine; absent keys leave the earlier values.
     */
    private static void parseTabs(String tab) throws JSONException {
        if (tab.equals("")) {
            return;
        }
        JSONObject object = new JSONObject(tab);
        if (!object.isNull("gift")) {
            InitConfig.redGift = object.getInt("gift");
        }
        if (!object.isNull("more")) {
            InitConfig.redMore = object.getInt("more");
        }
        if (!object.isNull("mine")) {
            InitConfig.redMine = object.getInt("mine");
        }
    }

    /**
     * Any non-empty update text turns enableStats on, even when it has no fields. The dialog opens
     * only when "type" is present. It uses the msg and url from this response, or values left from
     * an earlier parse when these are absent; type "1" passes true as the second argument.
     */
    private static void parseUpdate(String update) throws JSONException {
        if (update.equals("")) {
            return;
        }
        SDKConstants.enableStats = true;
        Context context = GameCore.sdkCommonParams.mContext;
        JSONObject object = new JSONObject(update);
        if (!object.isNull("msg")) {
            InitConfig.updateMsg = object.getString("msg");
        }
        if (!object.isNull("file_md5")) {
            InitConfig.updateFileMd5 = object.getString("file_md5");
            LoginPrefs.setFileMd5(context, InitConfig.updateFileMd5);
        }
        if (!object.isNull("url")) {
            InitConfig.updateUrl = object.getString("url");
        }
        if (!object.isNull("type")) {
            InitConfig.updateType = object.getString("type");
            UpdateUtils.showUpdateDialog(context, "1".equals(InitConfig.updateType), InitConfig.updateMsg,
                    InitConfig.updateUrl);
        }
    }

    /**
     * Overwrites only the endpoint URLs present in the response. The partner URL is also
     * persisted, so it outlives the process.
     */
    private static void parseUrls(String url) throws JSONException {
        if (url.equals("")) {
            return;
        }
        JSONObject object = new JSONObject(url);
        if (!object.isNull("login")) {
            UrlConfig.URL_LOGIN = object.getString("login");
        }
        if (!object.isNull("event")) {
            UrlConfig.URL_EVENT = object.getString("event");
        }
        if (!object.isNull("quit")) {
            UrlConfig.URL_EXIT = object.getString("quit");
        }
        if (!object.isNull("order")) {
            UrlConfig.URL_ORDER = object.getString("order");
        }
        if (!object.isNull("reg")) {
            UrlConfig.URL_REG = object.getString("reg");
        }
        if (!object.isNull("partner")) {
            UrlConfig.URL_VARIFY_TOKEN = object.getString("partner");
            LoginPrefs.setLoginVerifyToken(GameCore.sdkCommonParams.mContext, UrlConfig.URL_VARIFY_TOKEN);
        }
        if (!object.isNull("notice")) {
            parseNotice(object.getString("notice"));
        }
        if (!object.isNull("h5")) {
            parseWebUrls(object.getString("h5"));
        }
        // The welfare ball is considered only when hideGift is non-zero. A non-empty first ball
        // entry becomes a WelfareDialog, and the float window is shown with hideBall == 1 as its
        // flag.
        if (InitConfig.hideGift != 0) {
            if (!object.isNull("ball")) {
                JSONArray array = object.getJSONArray("ball");
                if (array.length() > 0) {
                    String ballUrl = array.getString(0);
                    if (!TextUtils.isEmpty(ballUrl)) {
                        WelfareDialog dialog = WelfareDialog.create(CoreData.getInstance().getContext(), true, ballUrl);
                        FloatWindowManager.getInstance().show(CoreData.getInstance().getActivity(),
                                InitConfig.hideBall == 1, new WelfareCallback(dialog));
                    }
                }
            }
        }
        // Each window entry becomes an INIT dialog keyed by its position, so a repeated init with
        // the same list updates those dialogs' urls instead of stacking new ones.
        if (!object.isNull("window")) {
            JSONArray array = object.getJSONArray("window");
            for (int i = 0; i < array.length(); i++) {
                DialogManager.getInstance().showDialog(CoreData.getInstance().getContext(),
                        DialogType.INIT, i, array.getString(i));
            }
        }
    }

    /**
     * Each array entry is stored in noticeMap under its own value, and
     * DialogHelper.showTransDialog is called once for it.
     */
    private static void parseNotice(String notice) throws JSONException {
        JSONArray array;
        array = new JSONArray(notice);
        for (int i = 0; i < array.length(); i++) {
            String item = array.getString(i);
            UrlConfig.noticeMap.put(item, array.getString(i));
            DialogHelper.showTransDialog(GameCore.sdkCommonParams.mContext, item);
        }
    }

    /**
     * Only the keys present are copied; absent ones leave the earlier web URLs in UrlConfig.
     */
    private static void parseWebUrls(String url) throws JSONException {
        JSONObject object = new JSONObject(url);
        if (!object.isNull("forgetpwd")) {
            UrlConfig.URL_WEB_FORGET = object.getString("forgetpwd");
        }
        if (!object.isNull("is_bind_phone")) {
            UrlConfig.URL_WEB_ISBAND_PHONE = object.getString("is_bind_phone");
        }
        if (!object.isNull("server_desc")) {
            UrlConfig.URL_WEB_SERVICE = object.getString("server_desc");
        }
        if (!object.isNull("server_list")) {
            UrlConfig.URL_WEB_HELP = object.getString("server_list");
        }
    }
}
