/*
 * Registration success screen that shows the saved account and password from LoginPrefs and an
 * enter-game button. A click starts a new thread running EnterGameRunnable, which sends message 0
 * to handler. RegisterSuccessHandler then does the finishing work on the looper of the thread that
 * built this view. LoginRegisterActivity also saves this view and sets its tip text after the
 * storage permission check.
 */
package com.fenterex.lib.moudle.login.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.views.weidgets.ProgressDialog;

public class RegisterSuccessView extends LinearLayout implements View.OnClickListener {

    private static ProgressDialog progressDialog;
    LoginRegisterActivity activity;
    private View contentView;
    private Button enterGameButton;
    private TextView accountInfoView;
    private TextView pwdInfoView;
    Context context;
    private Runnable enterGameRunnable = new EnterGameRunnable(this);

    /**
     * Looper.myLooper() is read during construction, so messages are handled on the constructing
     * thread, which is the UI thread when the view is built from switchView.
     */
    Handler handler = new RegisterSuccessHandler(this, Looper.myLooper());

    public RegisterSuccessView(Context context) {
        super(context);
        this.context = context;
        bindRegisterInfo(context);
    }

    /**
     * 绑定注册的账号信息
     *
     * @param context 上下文
     */
    private void bindRegisterInfo(Context context) {
        // activity stays null outside LoginRegisterActivity, and the handler then skips finishing
        // it.
        if (context instanceof LoginRegisterActivity) {
            this.activity = (LoginRegisterActivity) context;
        }
        contentView = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(getContext(), "ls_view_register_success"), this);
        enterGameButton = (Button) contentView.findViewById(ResourceUtils.getId(getContext(), "btn_enter_game"));
        enterGameButton.setOnClickListener(this);
        accountInfoView = (TextView) contentView.findViewById(ResourceUtils.getId(getContext(), "text_account_info"));
        pwdInfoView = (TextView) contentView.findViewById(ResourceUtils.getId(getContext(), "text_pwd_info"));

        String account = LoginPrefs.getLoginAccount(context);
        String pwd = LoginPrefs.getLoginPwd(context);
        // String concatenation turns a null saved value into the text null instead of failing.
        accountInfoView.setText("" + account);
        pwdInfoView.setText("" + pwd);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == enterGameButton) {
                // Each click starts another thread, so repeated clicks send repeated messages.
                new Thread(enterGameRunnable).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
