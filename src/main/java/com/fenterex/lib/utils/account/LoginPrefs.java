/*
 * Stores the signed-in account's details and several SDK switches in one private SharedPreferences
 * file, as string, boolean or int entries under fixed keys. Each getter reads the file again and
 * supplies its own default when the key is absent: "" for strings, false for switches, 1 for the
 * float tab, and a configured URL for the verify token. Each setter writes through apply().
 */
package com.fenterex.lib.utils.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenterex.lib.config.UrlConfig;

/**
 * 登录相关的本地存储（SharedPreferences），未保存的字符串返回 ""
 */
public class LoginPrefs {
    /**
     * The file name is shared by every accessor. Changing it leaves all values saved earlier
     * unreachable.
     */
    private static final String NAME = "ls_login_prefs";

    /**
     * getSharedPreferences returns the same cached instance for a given name within the process,
     * so fetching it on every access is cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * def is returned only when the key is absent, never in place of a stored value.
     */
    private static String get(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /**
     * apply() makes the new value visible to the next get at once and writes it to disk in the
     * background. A null value removes the key, so the matching getter falls back to its default.
     */
    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Each setter commits its own edit, so values set one after another are saved separately, not
     * as one batch.
     */
    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getLoginAccount(Context context) {
        return get(context, "login_account", "");
    }

    public static void setLoginAccount(Context context, String account) {
        put(context, "login_account", account);
    }

    public static String getLoginPwd(Context context) {
        return get(context, "login_pwd", "");
    }

    public static void setLoginPwd(Context context, String pwd) {
        put(context, "login_pwd", pwd);
    }

    public static String getLoginUid(Context context) {
        return get(context, "login_uid", "");
    }

    public static void setLoginUid(Context context, String uid) {
        put(context, "login_uid", uid);
    }

    public static String getLoginToken(Context context) {
        return get(context, "login_token", "");
    }

    public static void setLoginToken(Context context, String token) {
        put(context, "login_token", token);
    }

    public static String getLoginNickname(Context context) {
        return get(context, "login_nickname", "");
    }

    public static void setLoginNickname(Context context, String nickname) {
        put(context, "login_nickname", nickname);
    }

    public static void setLoginGameName(Context context, String gameName) {
        put(context, "login_game_name", gameName);
    }

    public static void setUserIdcard(Context context, String idcard) {
        put(context, "user_idcard", idcard);
    }

    public static void setUserMoney(Context context, String money) {
        put(context, "user_money", money);
    }

    public static String getLoginCode(Context context) {
        return get(context, "login_code", "");
    }

    public static void setLoginCode(Context context, String code) {
        put(context, "login_code", code);
    }

    /** 无本地值时使用 UrlConfig.URL_VARIFY_TOKEN */
    public static String getLoginVerifyToken(Context context) {
        return get(context, "login_verify_token", UrlConfig.URL_VARIFY_TOKEN);
    }

    /**
     * The stored value replaces the UrlConfig default until the key is removed, for example by
     * storing null.
     */
    public static void setLoginVerifyToken(Context context, String url) {
        put(context, "login_verify_token", url);
    }

    public static boolean isLoginAuto(Context context) {
        // Returns false until setLoginAuto(true) has been stored.
        return prefs(context).getBoolean("login_auto", false);
    }

    public static void setLoginAuto(Context context, boolean auto) {
        putBoolean(context, "login_auto", auto);
    }

    public static String getRefer(Context context) {
        return get(context, "refer", "");
    }

    public static void setRefer(Context context, String refer) {
        put(context, "refer", refer);
    }

    public static String getFileMd5(Context context) {
        return get(context, "file_md5", "");
    }

    public static void setFileMd5(Context context, String md5) {
        put(context, "file_md5", md5);
    }

    public static String getMyOnline(Context context) {
        return get(context, "my_online", "");
    }

    public static void setMyOnline(Context context, String online) {
        put(context, "my_online", online);
    }

    public static String getDevOaid(Context context) {
        return get(context, "dev_oaid", "");
    }

    public static void setDevOaid(Context context, String oaid) {
        put(context, "dev_oaid", oaid);
    }

    public static void setAdLog(Context context, boolean adLog) {
        putBoolean(context, "ad_log", adLog);
    }

    /** 悬浮菜单的当前页签：1 用户，2 礼包，3 更多 */
    public static int getFloatState(Context context) {
        // Values outside 1 to 3 are stored and returned as given; nothing here checks the range.
        return prefs(context).getInt("float_state", 1);
    }

    public static void setFloatState(Context context, int state) {
        // This key holds an int. Reading it as any other type throws ClassCastException, so it
        // must only be written through this method.
        prefs(context).edit().putInt("float_state", state).apply();
    }

    public static boolean isGmSwitch(Context context) {
        // This switch and the next two default to false, so each feature stays off until the
        // server or a caller turns it on.
        return prefs(context).getBoolean("gm_switch", false);
    }

    public static void setGmSwitch(Context context, boolean value) {
        putBoolean(context, "gm_switch", value);
    }

    public static boolean isMoreSwitch(Context context) {
        return prefs(context).getBoolean("more_switch", false);
    }

    public static void setMoreSwitch(Context context, boolean value) {
        putBoolean(context, "more_switch", value);
    }

    public static boolean isGiftSwitch(Context context) {
        return prefs(context).getBoolean("gift_switch", false);
    }

    public static void setGiftSwitch(Context context, boolean value) {
        putBoolean(context, "gift_switch", value);
    }
}
