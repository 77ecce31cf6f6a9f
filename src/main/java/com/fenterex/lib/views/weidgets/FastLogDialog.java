/*
 * Shows a bottom dialog that signs in with the account and password saved in LoginPrefs as soon as
 * it is created. initView records the show time and calls auotoLogin. When offline, that method
 * reports a network error after a short delay. Otherwise it waits until popDismissThreshold
 * milliseconds have passed since the show, then dismisses the dialog and sends the login request.
 * Success stores the login data, opens any announcement windows and reports to the CoreData
 * listener. Failure clears a rejected password from the saved accounts and opens the login page,
 * and the isChangeAccount flag stops the delayed work from logging in.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.http.SdkApi;
import com.fenterex.lib.model.login.LSUser;
import com.fenterex.lib.moudle.DialogManager;
import com.fenterex.lib.moudle.DialogType;
import com.fenterex.lib.moudle.login.handler.LoginResultHandler;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.utils.AccountHistory;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.NetworkUtil;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.utils.WindowUtils;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.views.weidgets.LSExitDialog.DialogDismissCallback;
import com.fenterex.lib.web.Navigator;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 快速登录弹窗，使用本地保存的帐号和密码自动登录
 *
 */
public class FastLogDialog extends Dialog implements View.OnClickListener{
    private View changeAccountBtn;
    private Dialog dialog;
    private DialogDismissCallback dismissListener;
    /**
     * Minimum time in milliseconds the dialog stays up before the automatic login is sent.
     */
    private long popDismissThreshold = 2000;
    /**
     * Set in initView just before auotoLogin, which measures elapsed time from it.
     */
    private long popShowTime;
    private View rootView;
    private TextView tipsText;
    /**
     * Read by the delayed tasks when they run, not when they are scheduled.
     */
    boolean isChangeAccount = false;

    /**
     * Bound to the main looper, so the login page opens on the UI thread; message 0 is sent 300 ms
     * after a rejected login.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Navigator.goLoginRegister(getContext(), LoginRegisterActivity.VIEW_LOGIN);
            }
        }
    };

    public FastLogDialog(Context context) {
        super(context, ResourceUtils.getStyle(context, "LSDialogStyle.Common"));
    }


    /**
     * Only non-empty account and password go on; otherwise a toast asks for valid credentials and
     * nothing is scheduled.
     */
    private void auotoLogin(final Context context, final String account, final String pwd) {
        if (!"".equals(account) && !"".equals(pwd)) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                // Offline: after 888 ms, unless the user has switched account, the dialog closes
                // and the listener gets CODE_NET_ERROR; no request is sent.
                changeAccountBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isChangeAccount) {
                            pop();
                            CoreData.getInstance().getListener().login(LSListener.CODE_NET_ERROR, "网络连接异常,请稍后重试!");
                        }
                    }
                }, 888);
                return;
            }
            Logger.w("开始调用自动登录");
            // Example: initView calls this right after setting popShowTime, so diff is about 30 ms
            // and the request waits about 1970 ms, keeping the dialog up for roughly two seconds.
            long diff = System.currentTimeMillis() - popShowTime;
            // The request is scheduled only while diff is below the threshold, which holds for the
            // call from initView.
            if (diff < popDismissThreshold) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before the check, so it closes even when the
                        // user has already switched account.
                        pop();
                        if (!isChangeAccount) {
                            try {
                                SdkApi.getInstance().sendLogin(context, account, pwd, new Callback() {
                                    @Override
                                    public void callback(String content) {
                                        try {
                                            JSONObject result = new JSONObject(content);
                                            // A code of 0 means success; getInt and getString
                                            // throw on a missing key, which lands in the catch
                                            // below and reports CODE_LOGIN_FAIL_EXCEPTION.
                                            int code = result.getInt("code");
                                            String msg = result.getString("msg");
                                            if (code == 0) {
                                                // The data field holds a JSON string that is parsed
                                                // again here; user and url stay empty when their
                                                // keys are absent.
                                                JSONObject jsonData = new JSONObject(result.getString("data"));
                                                String user = "";
                                                String urls = "";
                                                if (jsonData.has("user")) {
                                                    user = jsonData.getString("user");
                                                }
                                                if (jsonData.has("url")) {
                                                    urls = jsonData.getString("url");
                                                }

                                                // Login data is applied before the windows open and
                                                // before the listener hears of success.
                                                LoginResultHandler.applyLoginData(context, user, account, pwd, false);
                                                LoginResultHandler.handleAnnouncement(context, urls);

                                                // Each entry of the window array opens its own LOGIN
                                                // dialog with its index and string; a null or
                                                // missing window key skips this.
                                                if (!"".equals(urls)) {
                                                    JSONObject jsonUrl = new JSONObject(urls);
                                                    if (!jsonUrl.isNull("window")) {
                                                        JSONArray jsonArray = jsonUrl.getJSONArray("window");
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            DialogManager.getInstance().showDialog(CoreData.getInstance().getContext(), DialogType.LOGIN, i, jsonArray.getString(i));
                                                        }
                                                    }
                                                }
                                                CoreData.getInstance().getListener()
                                                        .login(LSListener.CODE_LOGIN_SUCCSSE, LoginPrefs.getLoginToken(context));
                                            } else {
                                                Logger.w("自动登录失败：" + msg);
                                                // Only the password-error message changes saved
                                                // data; other failures leave the account untouched.
                                                forgotPwdToData(msg, context, account);
                                                CoreData.getInstance().setLogin(false);
                                                ToastUtil.mctoast(context, msg, 0);
                                                Logger.w("登录失败，弹出登录页面");
                                                handler.sendEmptyMessageDelayed(0,300);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Logger.w("登录异常：" + e.toString());
                                            // A parse error marks the user as logged out and
                                            // reports the exception text.
                                            CoreData.getInstance().setLogin(false);
                                            CoreData.getInstance().getListener().login(LSListener.CODE_LOGIN_FAIL_EXCEPTION, e.toString());
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, popDismissThreshold - diff);
            }
            return;
        }
        ToastUtil.toast(context, "请输入正确的帐号和密码。");
    }

    private View findView(String id) {
        return rootView.findViewById(ResourceUtils.getId(getContext(), id));
    }


    final void forgotPwdToData(String msg, Context context, String account) {
        // Acts only when msg matches the password-error text exactly.
        if (msg.contentEquals("密码错误!")) {
            Logger.w("开始处理自动登录密码错误的数据");
            LoginPrefs.setLoginPwd(context, "");
            CoreData.getInstance().setLogin(false);
            //删除本地帐号中对应的密码
            List<LSUser> accounts = AccountHistory.getAccounts(context);
            String phone = "";
            String appname = "";
            String uid = "";
            // Each saved entry with this account is removed, and the phone, app name and uid of
            // the last match are kept for the replacement.
            if (accounts != null) {
                for (int i = 0; i < accounts.size(); i++) {
                    if (accounts.get(i).getAccount().equals(account)) {
                        Logger.w("删除本地帐号");
                        phone = accounts.get(i).getPhone();
                        appname = accounts.get(i).getAppname();
                        uid = accounts.get(i).getUid();
                        AccountHistory.removeAccount(context, account);
                    }
                }
            }
            //重新添加帐号进去
            LSUser user = new LSUser();
            // The account is saved again with an empty password, so it stays in the history; with
            // no match, its phone, app name and uid are empty strings.
            user.setAccount(account);
            user.setPhone(phone);
            user.setAppname(appname);
            user.setUid(uid);
            user.setPassword("");
            AccountHistory.saveAccount(context, user);
            // The login uid becomes the kept uid, which is empty when no entry matched.
            LoginPrefs.setLoginUid(context, uid);
        }

    }

    private void initView() {
        Logger.w("进入了快速登录");
        // The back key and outside touches cannot close the dialog; it closes through pop or the
        // change-account button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }

        //获取root
        rootView = LayoutInflater.from(getContext()).inflate(
                ResourceUtils.getLayout(getContext(), "ls_view_fast_login"), null, false);
        //返回tips的textview
        tipsText = (TextView) findView("text_fastlogin_tips");

        changeAccountBtn = findView("btn_fastlogin_change_account");

        changeAccountBtn.setOnClickListener(this);

        String account = LoginPrefs.getLoginAccount(getContext());
        String pwd = LoginPrefs.getLoginPwd(getContext());

        tipsText.setText(account);

        popShowTime = System.currentTimeMillis();

        auotoLogin(getContext(), account, pwd);
        // This reset comes right after scheduling, so only a change-account tap after this point
        // stops the delayed login.
        isChangeAccount = false;

    }


    /**
     * Notifies the dismiss listener before closing, so the owner hears of closes made by the login
     * flow.
     */
    final void pop() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        dismiss();
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        //切换帐号
        if (v == changeAccountBtn) {
            // Set before dismiss so pending tasks see it; the login page opens here without
            // waiting for the automatic attempt.
            isChangeAccount = true;
            if (isShowing()) {
                dismiss();
            }
            Navigator.goLoginRegister(getContext(), LoginRegisterActivity.VIEW_LOGIN);

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
    }

    //注册监听
    public void setDismissListener(Dialog dialog, DialogDismissCallback listener) {
        this.dialog = dialog;
        dismissListener = listener;
    }

    @Override
    public void show() {
        // The window is prepared before super.show, which builds the view on the first call, and
        // is styled and sized after it.
        WindowUtils.prepareWindow(getWindow());
        super.show();
        WindowUtils.applyWindowStyle(getWindow());
        WindowUtils.adjustWindowSize(getWindow());
    }

}
