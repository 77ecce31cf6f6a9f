/*
 * Turns a login or registration reply into stored state and UI. handleLoginResponse parses the
 * JSON envelope and then calls applyLoginData, which writes the user fields to LoginPrefs and
 * history through saveUserDetails. handleAnnouncement then shows notices and replaces web URLs.
 * Finally the branch picked by isRegister and activity reports to the SDK listener or the register
 * screen and opens event dialogs. CoreData's login flag is set to true in applyLoginData and to
 * false on an error code or an exception.
 */
package com.fenterex.lib.moudle.login.handler;

import android.content.Context;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.ad.applog.AppLogHelper;
import com.fenterex.lib.ad.gdt.GDTUtil;
import com.fenterex.lib.config.UrlConfig;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.model.login.LSUser;
import com.fenterex.lib.moudle.DialogManager;
import com.fenterex.lib.moudle.DialogType;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.AccountHistory;
import com.fenterex.lib.utils.AppInfo;
import com.fenterex.lib.utils.DialogHelper;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.views.weidgets.EventDialog;
import com.fenterex.lib.web.Navigator;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultHandler {

    /**
     * 处理服务器返回的公告和网页地址配置。
     */
    public static void handleAnnouncement(Context context, String result) throws JSONException {
        // result must be non-null; an empty string means the reply carried no url data, and
        // nothing is done.
        if (result.equals("")) return;

        // Notices are shown before the URL config is applied. A malformed value propagates out,
        // and in handleLoginResponse it reaches the outer catch.
        JSONObject object = new JSONObject(result);
        //展示公告
        if (!object.isNull("notice"))
            showNotices(object.getString("notice"));
        //更新网页地址
        if (!object.isNull(""))
            applyUrlConfig(object.getString(""));
    }

    /**
     * 处理登录响应
     */
    public static void handleLoginResponse(Context context, String result, String account, String psw, LoginRegisterActivity activity, boolean isRegister) {
        try {
            // Expects an integer code, a string msg, and data as a JSON object with optional user
            // and url members. A missing code or msg, or bad JSON, goes to the outer catch.
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            String msg = object.getString("msg");
            // Only code 0 is success; any other code shows msg as a toast.
            if (0 == code) {
                // 登录成功后写入缓存
                String user = "";
                String html = "";
                JSONObject dataJson = new JSONObject(object.getString("data"));
                if (dataJson.has("user")) {
                    user = dataJson.getString("user");
                }
                if (dataJson.has("url")) {
                    html = dataJson.getString("url");
                }
                // Must run before the listener calls below, which read the token this step stores
                // in LoginPrefs.
                applyLoginData(context, user, account, psw, isRegister);
                handleAnnouncement(context, html);

                //显示登录后的活动对话框
                DialogType eventType;
                // isRegister false is a password login: activity is finished, so it must be
                // non-null. isRegister true with an activity is a new registration. isRegister
                // true without an activity is a token login, reported straight to the SDK
                // listener.
                if (!isRegister) {
                    CoreData.getInstance().getListener().login(LSListener.CODE_LOGIN_SUCCSSE, LoginPrefs.getLoginToken(context));
                    activity.finish();
                    eventType = DialogType.LOGIN;
                } else if (null != activity) {
                    activity.switchView(LoginRegisterActivity.VIEW_REGISTER_SUCCESS);
                    GDTUtil.getInstance().logRegister();
                    AppLogHelper.getInstance().onRegister("zhanghao",true);

                    eventType = DialogType.REGISTER;
                } else {
                    Logger.d("联运渠道登录成功!");
                    CoreData.getInstance().getListener().login(LSListener.CODE_LOGIN_SUCCSSE, LoginPrefs.getLoginToken(context));
                    eventType = DialogType.LOGIN;
                }
                // 没有返回url时不解析活动对话框；活动对话框出错不影响已成功的登录
                try {
                    if (!"".equals(html)) {
                        JSONObject htmlObject = new JSONObject(html);
                        if (!htmlObject.isNull("window")) {
                            JSONArray htmlArray = htmlObject.getJSONArray("window");
                            if (null != htmlArray) {
                                // Each window entry goes to DialogManager as a string with its
                                // index, so a two-entry array opens dialogs 0 and 1 of the chosen
                                // type.
                                for (int i = 0; i < htmlArray.length(); i++) {
                                    EventDialog eventDialog = DialogManager.getInstance().showDialog(CoreData.getInstance().getContext(), eventType, i, htmlArray.getString(i));
                                    if (eventType == DialogType.REGISTER && null != eventDialog) {
                                        eventDialog.setRegShow(false);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.w("" + msg);
                // On an error code the login flag is cleared. Only the token-login path,
                // isRegister with no activity, also notifies the SDK listener; the screen-based
                // paths get only the toast.
                CoreData.getInstance().setLogin(false);
                ToastUtil.mctoast(context, msg, 0L);
                //请求接口失败，联运渠道进来
                if (isRegister && null == activity) {
                    CoreData.getInstance().getListener().login(LSListener.CODE_LOGIN_FAIL, msg);
                }
            }
        } catch (Exception e) {
            // Parse errors and any other exception outside the inner try clear the login flag and
            // report CODE_LOGIN_FAIL_EXCEPTION with an empty message. This includes errors from
            // handleAnnouncement or the listener.
            e.printStackTrace();
            CoreData.getInstance().setLogin(false);
            CoreData.getInstance().getListener().login(LSListener.CODE_LOGIN_FAIL_EXCEPTION, "");
        }
    }

    /**
     * Re-saves an account and keeps uid, token, nickname, phone, id card and money from a history
     * entry with the same name. uid and phone are replaced only by non-empty arguments: e.g. uid
     * "" with a stored uid keeps the stored one. Matching entries are removed before the new user
     * is saved. uid and phone must be non-null.
     */
    public static void saveUserInfo(final Context context, final String uid,
                                    final String account, final String password, final String phone) {

        String lsUid = "", lsToken = "", lsNickname = "", lsPhone = "", lsIdcard = "", lsMoney = "";
        List<LSUser> accounts = AccountHistory.getAccounts(context);
        if (accounts != null) {
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i).getAccount().equals(account)) {
                    lsUid = accounts.get(i).getUid();
                    lsToken = accounts.get(i).getToken();
                    lsNickname = accounts.get(i).getNick();
                    lsPhone = accounts.get(i).getPhone();
                    lsIdcard = accounts.get(i).getIdcard();
                    lsMoney = accounts.get(i).getMoney();
                    AccountHistory.removeAccount(context, account);
                }
            }
        }

        LSUser user = new LSUser();
        if ("".equals(uid))
            user.setUid(lsUid);
        else user.setUid(uid);
        user.setAccount(account);
        user.setPassword(password);
        user.setToken(lsToken);
        user.setNick(lsNickname);
        if (phone.equals(""))
            user.setPhone(lsPhone);
        else
            user.setPhone(phone);
        user.setIdcard(lsIdcard);
        user.setMoney(lsMoney);
        user.setAppname(AppInfo.getAppName(context));
        AccountHistory.saveAccount(context, user);
        CoreData.getInstance().setUser(user);
        LoginPrefs.setLoginUid(context, user.getUid());
    }
    /**
     * Builds the user only from the arguments, with no merge from the old entry. History entries
     * with this account name are removed first, and entries with a null account never match. The
     * new user is then saved, made CoreData's current user, and its uid stored.
     */
    public static void saveUserDetails(final Context context, final String account, final String uid,
                                       final String password, final String token, final String nick_name, final String phone, final String idcard, final String money) {
        List<LSUser> accounts = AccountHistory.getAccounts(context);
        if (accounts != null) {
            for (int i = 0; i < accounts.size(); i++) {
                if (accounts.get(i).getAccount() != null && accounts.get(i).getAccount().equals(account)) {
                    AccountHistory.removeAccount(context, account);
                }
            }
        }

        LSUser user = new LSUser();
        user.setAccount(account);
        user.setUid(uid);
        user.setPassword(password);
        user.setToken(token);
        user.setNick(nick_name);
        user.setPhone(phone);
        user.setIdcard(idcard);
        user.setMoney(money);
        user.setAppname(AppInfo.getAppName(context));
        AccountHistory.saveAccount(context, user);
        CoreData.getInstance().setUser(user);
        LoginPrefs.setLoginUid(context, uid);
    }


    /**
     * Copies the user object from a successful reply into LoginPrefs and history. A missing or
     * null field leaves its pref untouched and passes an empty string to saveUserDetails. An empty
     * res does nothing, not even setting the login flag.
     */
    public static void applyLoginData(final Context context, String res, String account, String password,
                                      boolean isRegister) throws JSONException {
        if (res.equals("")) return;

        JSONObject jsonObject = new JSONObject(res);

        String uid = "";
        String token = "";
        String nick_name = "";
        String idcard = "";
        String money = "";
        String accountTemp = "";

        // uid is read as an int. For a registration or token login it also becomes the account
        // name: e.g. uid 1001 gives account "1001". A password login keeps the typed account. With
        // no uid, the account saved to history is empty.
        if (!jsonObject.isNull("uid")) {
            accountTemp = jsonObject.getInt("uid") + "";
            if (isRegister) {
                LoginPrefs.setLoginAccount(context, accountTemp);
                uid = accountTemp;
            } else {
                //非新注册的账号沿用登录时的账号
                LoginPrefs.setLoginAccount(context, account);
                uid = accountTemp;
                accountTemp = account;
            }
        }
        if (!jsonObject.isNull("token")) {
            token = jsonObject.getString("token");
            LoginPrefs.setLoginToken(context,jsonObject.getString("token"));
        }
        if (!jsonObject.isNull("nick_name")) {
            nick_name = jsonObject.getString("nick_name");
            LoginPrefs.setLoginNickname(context, jsonObject.getString("nick_name"));
        }
        if (!jsonObject.isNull("idcard")) {
            idcard = jsonObject.getString("idcard");
            LoginPrefs.setUserIdcard(context, jsonObject.getString("idcard"));
        }
        if (!jsonObject.isNull("money")) {
            // Money is read as an int and stored as its decimal string; a non-integer value
            // throws.
            money = jsonObject.getInt("money") + "";
            LoginPrefs.setUserMoney(context, jsonObject.getInt("money") + "");
        }
        if (!jsonObject.isNull("gm_switch")) {
            // A switch value of "1" stores false; any other value stores true.
            LoginPrefs.setGmSwitch(context, !"1".equals(jsonObject.getString("gm_switch")));
        }
        if (!jsonObject.isNull("more_switch")) {
            LoginPrefs.setMoreSwitch(context, !"1".equals(jsonObject.getString("more_switch")));
        }
        if (!jsonObject.isNull("gift_switch")) {
            LoginPrefs.setGiftSwitch(context, !"1".equals(jsonObject.getString("gift_switch")));
        }
        // An empty password, as in token and quick logins, sets SDKConstants.enableTracking and
        // may take the password from the reply.
        if ("".equals(password)) {
            SDKConstants.enableTracking = true;
            if (!jsonObject.isNull(""))
                password = jsonObject.getString("");
        }
        //保存密码缓存
        LoginPrefs.setLoginPwd(context, password);
        // The flag is set before history is written. If saving throws, handleLoginResponse's outer
        // catch clears it again.
        CoreData.getInstance().setLogin(true);
        saveUserDetails(context, accountTemp, uid, password, token, nick_name, "", idcard, money);
    }

    /**
     * Expects a JSON array of strings; each one opens its own dialog on GameCore's common context,
     * in array order.
     */
    private static void showNotices(String res) throws JSONException {
        JSONArray result = new JSONArray(res);
        for (int i = 0; i < result.length(); i++) {
            String notice = result.getString(i);
            DialogHelper.showTransDialog(GameCore.sdkCommonParams.mContext, notice);
        }
    }

    /**
     * Each present key replaces one static UrlConfig URL. A non-empty id_card URL also opens at
     * once in a web view, with parameters added.
     */
    private static void applyUrlConfig(String res) throws JSONException {
        JSONObject object = new JSONObject(res);
        if (!object.isNull("id_card")) {
            UrlConfig.URL_WEB_ID_CARD = object.getString("id_card");
            if (!object.getString("id_card").equals("")) {
                String urlStr = UrlConfig.getUrlWithParams(UrlConfig.URL_WEB_ID_CARD);
                Navigator.goWebView(CoreData.getInstance().getContext(), "", urlStr);
            }
        }
        if (!object.isNull("gift_index")) {
            UrlConfig.URL_WEB_GIFT = object.getString("gift_index");
        }
        if (!object.isNull("my_index")) {
            UrlConfig.URL_WEB_MY = object.getString("my_index");
        }
        if (!object.isNull("more_index")) {
            UrlConfig.URL_WEB_MORE = object.getString("more_index");
        }
    }

}
