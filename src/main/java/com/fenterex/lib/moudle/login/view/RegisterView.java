/*
 * Registration view with one password field, a show-password checkbox, and back, register, help
 * and service-terms controls. It inflates its layout and pre-fills the password with a random
 * string from DeviceInfo. Clicks go to RegisterViewClickListener, which uses the LoginPresenter
 * set by the activity to send the registration request.
 */
package com.fenterex.lib.moudle.login.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenterex.lib.moudle.login.base.LoginBaseView;
import com.fenterex.lib.moudle.login.presenter.LoginPresenter;
import com.fenterex.lib.utils.DeviceInfo;
import com.fenterex.lib.utils.ResourceUtils;

public class RegisterView extends LoginBaseView {
    Button backButton;
    Button registerButton;
    private CheckBox showPwdCheckBox;
    EditText pwdEdit;
    View qaView;
    View protocolView;
    LoginRegisterActivity activity;
    LoginPresenter presenter;

    public RegisterView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        // One listener serves all four controls and tells them apart by identity.
        RegisterViewClickListener clickListener = new RegisterViewClickListener(this);
        this.backButton.setOnClickListener(clickListener);
        this.registerButton.setOnClickListener(clickListener);
        this.qaView.setOnClickListener(clickListener);
        this.protocolView.setOnClickListener(clickListener);
    }

    /**
     * 初始化控件布局对象
     */
    @Override
    public void initLayout(Context ctx) {
        // activity stays null for other contexts, and the back button then does nothing.
        if (ctx instanceof LoginRegisterActivity) {
            this.activity = (LoginRegisterActivity) ctx;
        }

        LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(getContext(), "ls_view_register"),
                this);
        this.backButton = (Button) findViewById(ResourceUtils.getId(getContext(), "btn_register_back_login"));
        this.registerButton = (Button) findViewById(ResourceUtils.getId(getContext(), "btn_register"));
        this.showPwdCheckBox = (CheckBox) findViewById(ResourceUtils.getId(getContext(), "ls_checkbox_pwd"));
        this.pwdEdit = (EditText) findViewById(ResourceUtils.getId(getContext(), "edit_register_pwd"));
        this.qaView = findViewById(ResourceUtils.getId(getContext(), "img_qa"));
        this.protocolView = findViewById(ResourceUtils.getId(getContext(), "text_register_protocol"));
        // Requests a length of 6, the shortest password RegisterViewClickListener accepts.
        pwdEdit.setText(DeviceInfo.getRandomString(ctx, 6));
        // The checkbox is wired here rather than in initViews, with its own listener that toggles
        // masking.
        showPwdCheckBox.setOnCheckedChangeListener(new PasswordToggleListener(this));
    }

    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

}
