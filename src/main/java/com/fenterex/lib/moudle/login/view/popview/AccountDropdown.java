/*
 * Builds and toggles a popup list of locally saved accounts below a login field. The first toggle
 * builds the popup in initPopup. It loads accounts from AccountHistory, shows them through an
 * AccountAdapter in a ListView, and wires listeners that fill the login fields on a row tap and
 * restore the arrow icon on dismiss. Later toggles reuse the same popup, so the list stays as it
 * was loaded the first time. popupWindow, accounts and context are package-visible because those
 * listener classes read them.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenterex.lib.core.LSResultListener;
import com.fenterex.lib.model.login.LSUser;
import com.fenterex.lib.moudle.login.base.AccountAdapter;
import com.fenterex.lib.utils.AccountHistory;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ResourceUtils;

import java.util.List;

public class AccountDropdown {
    // 下拉弹窗对象
    PopupWindow popupWindow;
    // 本地账号列表
    List<LSUser> accounts;
    // 显示账号Popup List的Adapter
    private AccountAdapter adapter;
    // 账号列表的回调监听器
    private LSResultListener listener;
    // 上下文
    Context context;

    public AccountDropdown(Context context) {
        this.context = context;
    }

    /**
     * The oval uses a transparent colour, so it gives the popup a background drawable without
     * drawing anything visible.
     */
    private Drawable createOvalBackground() {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        int color = context.getResources().getColor(android.R.color.transparent);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    private void initPopup(View anchor, final EditText accountEdit, final EditText passwdEdit, final ImageView img, final View clearBtn) {
        // Switches the arrow to its up image when the popup is first built;
        // DropdownDismissListener switches it back to down on dismiss.
        if (img != null) {
            int upArrowId = ResourceUtils.getIdentifier("ls_user_set_down_bg_up", "drawable", context.getPackageName(), context);
            img.setImageResource(upArrowId);
        }
        // 加载本地列表
        accounts = AccountHistory.getAccounts(context);
        Logger.w("accountList=" + accounts);
        if (accounts != null) {
            for (int i = 0; i < accounts.size(); i++) {
                Logger.w("accountList--uid=" + accounts.get(i).getAccount());
            }
        }
        ListView vlist = new ListView(context);
        vlist.setCacheColorHint(Color.WHITE);
        vlist.setFocusable(false);
        vlist.setOnItemClickListener(new AccountItemClickListener(this,accountEdit, passwdEdit));

        // The popup is as wide as the anchor when it is built. Before the anchor's first layout
        // its width is 0.
        popupWindow = new PopupWindow(vlist, anchor.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(createOvalBackground());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new DropdownDismissListener(this,img));

        listener = new AccountListListener(this,accountEdit, passwdEdit, clearBtn);

        // The constructor's context must be an Activity, or this cast throws.
        adapter = new AccountAdapter(context, popupWindow, ((Activity) context).getLayoutInflater(), accounts, listener);
        //每个item的view,通过这个view将adapter里的数据显示到列表上
        vlist.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * With an existing popup, a call shows it when hidden and dismisses it when shown. The first
     * call builds the popup, and since a new popup is not showing, it is shown at once. img is
     * dereferenced here without a null check, unlike in initPopup.
     */
    public void toggle(View anchor, final EditText accountEdit, final EditText passwdEdit, final ImageView img, final View clearBtn) {
        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                img.invalidate();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    int[] anchorLocation = new int[2];
                    anchor.getLocationInWindow(anchorLocation);
                    popupWindow.showAsDropDown(anchor, 0, 0);
                } else {
                    popupWindow.showAsDropDown(anchor);
                }
            } else {
                popupWindow.dismiss();
            }
        } else {
            initPopup(anchor,accountEdit, passwdEdit, img, clearBtn);
            if (!popupWindow.isShowing()) {
                img.invalidate();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    int[] anchorLocation = new int[2];
                    anchor.getLocationInWindow(anchorLocation);
                    popupWindow.showAsDropDown(anchor, 0, 0);
                } else {
                    popupWindow.showAsDropDown(anchor);
                }
            } else {
                popupWindow.dismiss();
            }
        }
    }
}
