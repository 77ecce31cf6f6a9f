/*
 * List adapter for the saved-accounts popup, showing each stored account with its app name and a
 * delete control. Rows are inflated from layout and id resources looked up by name at runtime, and
 * their child views are cached in a ViewHolder stored as the row tag. Each bind attaches an
 * AccountSelectListener and an AccountDeleteListener that carry the row position. Those listeners
 * read and change this adapter's accounts list directly and report through listener.
 */
package com.fenterex.lib.moudle.login.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenterex.lib.core.LSResultListener;
import com.fenterex.lib.model.login.LSUser;
import com.fenterex.lib.utils.ResourceUtils;

import java.util.Collections;
import java.util.List;

public class AccountAdapter extends BaseAdapter {
    Context context;
    /**
     * Dismissed after a row is selected; may be null.
     */
    PopupWindow popupWindow;
    private LayoutInflater inflater;
    /**
     * The same list object the caller passed in; the delete listener removes entries from it
     * directly.
     */
    List<LSUser> accounts;
    LSResultListener listener;
    public AccountAdapter(Context context, PopupWindow popupWindow, LayoutInflater inflater,
                          List<LSUser> accounts, LSResultListener listener) {
        this.context = context;
        this.popupWindow = popupWindow;
        this.inflater = inflater;
        // Reverses the caller's list in place, so the last stored account is shown first and the
        // caller also sees the new order. A null list is kept, and getCount then returns 0.
        if (accounts != null && accounts.size() > 0){
            Collections.reverse(accounts);
        }
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return accounts!=null?accounts.size():0;
    }

    @Override
    public Object getItem(int i) {
        return accounts!=null?accounts.get(i):null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its child views looked up; a recycled row reuses the
        // holder from its tag.
        if (v == null) {
            v = inflater.inflate(
                    ResourceUtils.getResId("ls_account_item", "layout", context.getPackageName(), context), null);
            holder = new ViewHolder(this);
            holder.accountView = (TextView) v.findViewById(ResourceUtils.getResId(
                    "fg_name", "id", context.getPackageName(), context));

            holder.gameNameView = (TextView) v.findViewById(ResourceUtils.getResId(
                    "fg_gamename", "id", context.getPackageName(), context));

            holder.deleteView = v.findViewById(ResourceUtils.getResId(
                    "fg_delete", "id", context.getPackageName(), context));

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.accountView.setFocusable(false);
        holder.accountView.setText(accounts.get(position).getAccount());
        holder.gameNameView.setText(accounts.get(position).getAppname());
        // Listeners are attached again on every bind because a recycled view may now show a
        // different position.
        holder.accountView.setOnClickListener(new AccountSelectListener(this, position));
        holder.deleteView.setFocusable(false);
        holder.deleteView.setOnClickListener(new AccountDeleteListener(this, position));

        return v;
    }

}
