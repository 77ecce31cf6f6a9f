/*
 * Click handler for an account row's name. It bundles that account's name, password and app name,
 * passes the bundle to the adapter's listener as a success, and then closes the popup if there is
 * one.
 */
package com.fenterex.lib.moudle.login.base;

import android.os.Bundle;
import android.view.View;

class AccountSelectListener implements View.OnClickListener {
    final AccountAdapter adapter;
    final int position;

    AccountSelectListener(AccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Without a listener nothing happens, and the popup is not dismissed either.
        if (this.adapter.listener != null) {
            Bundle b = new Bundle();
            b.putString("uname", adapter.accounts.get(position).getAccount());
            b.putString("", adapter.accounts.get(position).getPassword());
            b.putString("gamename", adapter.accounts.get(position).getAppname());
            adapter.listener.onSuccess(b);
            if (adapter.popupWindow != null) {
                adapter.popupWindow.dismiss();
            }
        }
    }
}
