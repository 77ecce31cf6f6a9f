/*
 * Login form view that inflates its layout, pre-fills the account and password, and hands every
 * click to one LoginViewClickListener. That listener reads this view's package-private fields and
 * calls the RegisterPresenter set by the activity. Saved values come from LoginPrefs first and
 * from the last AccountHistory entry otherwise, and the register button is hidden once ten or more
 * accounts are in history. fillAccount lets the activity overwrite the fields later.
 */
package com.fenterex.lib.moudle.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenterex.lib.model.login.LSUser;
import com.fenterex.lib.moudle.login.base.LoginBaseView;
import com.fenterex.lib.moudle.login.presenter.RegisterPresenter;
import com.fenterex.lib.utils.AccountHistory;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.utils.account.LoginPrefs;

import java.util.List;

public class LoginView extends LoginBaseView {
    View forgotPwdView;
    View accountLayout;
    View qaView;
    ImageView moreAccountView;
    Button registerButton;
    EditText accountEdit;
    EditText pwdEdit;
    Button loginButton;
    ImageView togglePwdView;
    LoginRegisterActivity activity;
    RegisterPresenter presenter;
    /**
     * Tracks whether the password is shown as plain text; the toggle icon click flips it.
     */
    boolean pwdVisible = false;
    private List<LSUser> accounts;

    public LoginView(Context context) {
        super(context);
    }

    /**
     * Both fields must be non-empty; otherwise a toast is shown and false is returned.
     */
    final boolean isInputValid() {
        if (!TextUtils.isEmpty(accountEdit.getText()) && !TextUtils.isEmpty(pwdEdit.getText())) {
            return true;
        }
        ToastUtil.toast(getContext(), "\u5e10\u53f7\u6216\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
        return false;
    }

    private void fillSavedAccount() {
        String account = LoginPrefs.getLoginAccount(this.context);
        String pwd = LoginPrefs.getLoginPwd(this.context);
        accounts = AccountHistory.getUsers(context);
        // If either saved value is empty, the last entry of the history list is used instead. With
        // an empty or null history the fields stay blank.
        if (account.equals("") || "".equals(pwd)) {
            if (accounts != null && accounts.size() > 0) {
                this.accountEdit.setText(accounts.get(accounts.size() - 1).getAccount());
                this.pwdEdit.setText(accounts.get(accounts.size() - 1).getPassword());
            }
        } else {
            this.accountEdit.setText(account);
            this.pwdEdit.setText(pwd);
        }
        // Example: nine saved accounts keep the register button visible, while ten or more make it
        // INVISIBLE, which still keeps its space in the layout.
        if (accounts != null && accounts.size() >= 10) {
            registerButton.setVisibility(View.INVISIBLE);
        } else {
            registerButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews() {
        LoginViewClickListener clickListener = new LoginViewClickListener(this);
        this.registerButton.setOnClickListener(clickListener);
        this.qaView.setOnClickListener(clickListener);
        this.moreAccountView.setOnClickListener(clickListener);
        this.forgotPwdView.setOnClickListener(clickListener);
        this.loginButton.setOnClickListener(clickListener);
        togglePwdView.setOnClickListener(clickListener);
    }

    /**
     * 初始化控件布局对象
     */
    @Override
    public void initLayout(Context ctx) {
        // activity stays null when the context is not the host activity, and the click listener
        // then skips the switch to registration.
        if (ctx instanceof LoginRegisterActivity) {
            this.activity = (LoginRegisterActivity) ctx;
        }

        LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(getContext(), "ls_view_login"),
                this);

        forgotPwdView = findViewById(ResourceUtils.getId(getContext(), "text_login_forgot_pwd"));
        accountLayout = findViewById(ResourceUtils.getId(getContext(), "ls_account_layout"));
        qaView = findViewById(ResourceUtils.getId(getContext(), "img_qa"));
        moreAccountView = (ImageView) findViewById(ResourceUtils.getId(getContext(), "ls_img_account_more"));
        registerButton = (Button) findViewById(ResourceUtils.getId(getContext(), "btn_login_go_register"));
        accountEdit = (EditText) findViewById(ResourceUtils.getId(getContext(), "edit_login_account"));
        pwdEdit = (EditText) findViewById(ResourceUtils.getId(getContext(), "edit_login_pwd"));
        loginButton = (Button) findViewById(ResourceUtils.getId(getContext(), "btn_login"));
        togglePwdView = (ImageView) findViewById(ResourceUtils.getId(getContext(), "img_login_toggle_pwd"));

        // 填充数据
        fillSavedAccount();

        // Moves the cursor to the end of any pre-filled text.
        accountEdit.setSelection(accountEdit.getText().length());
        pwdEdit.setSelection(pwdEdit.getText().length());
    }

    public void setPresenter(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Called from LoginRegisterActivity.onResume in debug mode; it replaces both fields and puts
     * both cursors at the end.
     */
    public void fillAccount(String account, String pwd) {
        this.accountEdit.setText(account);
        this.pwdEdit.setText(pwd);

        accountEdit.setSelection(accountEdit.getText().length());
        pwdEdit.setSelection(pwdEdit.getText().length());
    }

}
