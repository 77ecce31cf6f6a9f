/*
 * Keeps accounts as one JSON array string in private SharedPreferences; each change reads the
 * whole list, edits it in memory and writes it back with apply, so the newest save ends up last.
 */
package com.fenterex.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.fenterex.lib.model.login.LSUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的帐号列表（SharedPreferences 中的 JSON 数组，最近登录的在最后）
 */
public class AccountHistory {
    private static final String NAME = "ls_account_history";
    private static final String KEY = "accounts";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static void save(Context context, List<LSUser> users) {
        prefs(context).edit().putString(KEY, JSON.toJSONString(users)).apply();
    }

    public static List<LSUser> getAccounts(Context context) {
        String json = prefs(context).getString(KEY, null);
        // A missing key yields a new empty list.
        return json == null ? new ArrayList<LSUser>() : JSON.parseArray(json, LSUser.class);
    }

    public static List<LSUser> getUsers(Context context) {
        return getAccounts(context);
    }

    public static void saveAccount(Context context, LSUser user) {
        List<LSUser> users = getAccounts(context);
        // There is no duplicate check: saving the same account twice stores two entries.
        users.add(user);
        save(context, users);
    }

    public static void removeAccount(Context context, String account) {
        List<LSUser> users = getAccounts(context);
        // Walking backwards keeps the indexes valid while removing: for [a, a, b] and account a,
        // i=2 keeps b, then i=1 and i=0 are removed, leaving [b].
        for (int i = users.size() - 1; i >= 0; i--) {
            if (account.equals(users.get(i).getAccount())) {
                users.remove(i);
            }
        }
        save(context, users);
    }
}
