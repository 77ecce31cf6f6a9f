/*
 * Click handler for a row's delete control. It removes that account from stored history and from
 * the adapter list, clears the current-login prefs if it was the active account, and tells the
 * listener what to show next. Any exception is caught and printed, leaving whatever steps already
 * ran in place.
 */
package com.fenterex.lib.moudle.login.base;

import android.view.View;

import com.fenterex.lib.utils.AccountHistory;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.account.LoginPrefs;

class AccountDeleteListener implements View.OnClickListener {
    final AccountAdapter adapter;
    final int position;

    AccountDeleteListener(AccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            boolean isDeleteCur = false;
            // The comparison must happen before removal. If the deleted account is the one logged
            // in, its stored account, password, token and game name are blanked.
            if (adapter.accounts.get(position).getAccount().equals(LoginPrefs.getLoginAccount(adapter.context))) {
                isDeleteCur = true;
                LoginPrefs.setLoginAccount(adapter.context, "");
                LoginPrefs.setLoginPwd(adapter.context, "");
                LoginPrefs.setLoginToken(adapter.context, "");
                LoginPrefs.setLoginGameName(adapter.context, "");
            }
            AccountHistory.removeAccount(adapter.context,adapter.accounts.get(position).getAccount());
            // position is the index captured at bind time; notifyDataSetChanged then rebinds rows
            // with listeners holding the new indexes.
            adapter.accounts.remove(position);

            adapter.notifyDataSetChanged();

            // 删除当前帐号
            if (adapter.accounts != null && isDeleteCur && adapter.accounts.size() > 0) {
                String userName = adapter.accounts.get(0).getAccount();
                String password = adapter.accounts.get(0).getPassword();
                adapter.listener.refreshAccounInfo(userName, password);
            }

            // With no accounts left, the listener receives an empty name and password.
            if (adapter.accounts != null && adapter.accounts.size() == 0) {
                adapter.listener.refreshAccounInfo("", "");
            }

            //如果当前账户少于10个，显示免费注册按钮
            if (adapter.accounts != null && adapter.accounts.size() < 10) {
                Logger.w("当前帐号少于10个，显示免费注册按钮");
                adapter.listener.refreshView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
