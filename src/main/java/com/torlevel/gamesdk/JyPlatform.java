/*
 * The game's entry to the SDK. Every call runs through LSCore, and the LSListener answers that the
 * SDK gives are turned into the JyCallbackListener codes: -1000s init, -2000s login, -4000s pay,
 * -6000s logout, -7000s data upload, -8000s account record, -9000s real-name certification.
 */
package com.torlevel.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.moudle.login.LoginManager;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.utils.permission.PermissionHelper;
import com.fenterex.lib.views.weidgets.FastLogDialog;
import com.torlevel.gamesdk.bean.JyPaymentInfo;
import com.torlevel.gamesdk.bean.JyPlatformSettings;
import com.torlevel.gamesdk.bean.JyReportData;
import com.torlevel.gamesdk.bean.JySdkConfigInfo;
import com.torlevel.gamesdk.bean.JyUser;
import com.torlevel.gamesdk.open.JyCallbackListener;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A process-wide singleton holds the current activity and game listener. Every method below uses
 * the ones from the latest getInstance call.
 */
public class JyPlatform {

    private static JyPlatform instance;
    private Activity activity;
    private JyCallbackListener listener;
    /**
     * This holds the last certification dialog shown, so certificationDialogClose can dismiss it.
     * A later show replaces the reference without dismissing the earlier dialog.
     */
    private Dialog certDialog;

    private JyPlatform() {
    }

    /**
     * One instance; each call keeps the activity and listener it is given.
     */
    public static JyPlatform getInstance(Activity activity, JyCallbackListener listener) {
        // The first call creates the instance. Later calls reuse it but overwrite both fields.
        if (instance == null) {
            instance = new JyPlatform();
        }
        instance.activity = activity;
        instance.listener = listener;
        return instance;
    }

    /**
     * 初始化：注册回调后由LSCore申请权限并初始化，结果在init(-1000/-1001)返回
     */
    public void init(JyPlatformSettings settings) {
        // The anonymous listener reads the activity and listener fields when it fires, not when it
        // is created. Its answers therefore go to whichever listener the latest getInstance call
        // supplied.
        LSCore.getInstance().addCallback(new LSListener() {
            @Override
            public void init(int code, String userinfo) {
                if (code == CODE_INIT_SUCCESS) {
                    // GameData is read only after init has succeeded, together with the refer that
                    // GameCore keeps for the activity.
                    GameData gameData = CoreData.getInstance().getGameData();
                    listener.init(-1000, new JySdkConfigInfo(GameCore.getRefer(activity),
                            gameData.getChannel(), gameData.getGameId()));
                } else {
                    // Any code other than CODE_INIT_SUCCESS maps to -1001, with no config.
                    listener.init(-1001, null);
                }
            }

            @Override
            public void login(int code, String userInfo) {
                if (code == CODE_LOGIN_SUCCSSE) {
                    // The floating menu is shown before the game hears about the login.
                    LSCore.getInstance().showFloat(activity);
                    // The user fields come from LoginPrefs, so they reflect what the login flow
                    // saved there, or "" for any value not saved. The third argument is empty on
                    // success and carries the SDK's userInfo on failure.
                    listener.login(-2000, new JyUser(LoginPrefs.getLoginUid(activity),
                            LoginPrefs.getLoginAccount(activity), LoginPrefs.getLoginToken(activity)), "");
                } else {
                    listener.login(-2001, null, userInfo);
                }
            }

            @Override
            public void logout() {
                // The second argument is always false here.
                listener.logout(-6000, false);
            }

            @Override
            public void paySuccess(int code, String msg) {
                // CODE_PAY_SUCCESS gives -4000 and any other code gives -4001. A cancel arrives
                // separately through payCancel as -4002.
                listener.pay(code == CODE_PAY_SUCCESS ? -4000 : -4001);
            }

            @Override
            public void payCancel() {
                listener.pay(-4002);
            }

            @Override
            public void exit() {
                listener.exit();
            }
        });
        LSCore.getInstance().init(activity);
    }

    public void login() {
        LSCore.getInstance().login(activity);
    }

    /**
     * 用指定帐号密码快速登录，结果在login回调返回
     */
    public void autoLogin(String userName, String password) {
        // The dialog gets no credentials as arguments, so these saved values are its only source.
        // They also replace any account and password saved earlier.
        LoginPrefs.setLoginAccount(activity, userName);
        LoginPrefs.setLoginPwd(activity, password);
        new FastLogDialog(activity).show();
    }

    public void pay(JyPaymentInfo info) {
        // The info is copied onto LSOrder field by field. The pairings are not one-to-one by name:
        // body goes to dext, subject to dunit, and subscription ratio to dradio.
        LSOrder order = new LSOrder();
        order.setDoid(info.getCpOrderId());
        order.setDext(info.getBody());
        order.setDmoney(info.getPrice());
        order.setDunit(info.getSubject());
        order.setDsid(info.getServer());
        order.setDsname(info.getServerName());
        order.setDrid(info.getRoleId());
        order.setDrname(info.getRoleName());
        order.setDrLevel(info.getRoleLevel());
        order.setDradio(info.getSubscriptionRatio());
        // The outcome arrives later through paySuccess or payCancel on the listener registered in
        // init.
        LSCore.getInstance().pay(activity, order);
    }

    /**
     * 帐号记录：以accId和account为pdata、token为ptoken做令牌登录，服务器code为0时-8000，否则-8001
     */
    public void accountRecord(String accId, String account, String token) {
        // For example, accId "7" and account "abc" give pdata {"accId":"7","account":"abc"}.
        // HashMap does not fix key order, so the keys may appear in either order.
        HashMap<String, String> pdata = new HashMap<String, String>();
        pdata.put("accId", accId);
        pdata.put("account", account);
        LoginManager.getInstance().requestLoginWithCallback(activity, new JSONObject(pdata).toString(),
                token, new Callback() {
                    @Override
                    public void callback(String result) {
                        listener.accountRecord(JSON.parseObject(result).getIntValue("code") == 0 ? -8000 : -8001);
                    }
                });
    }

    /**
     * 角色数据上报：有玩家登录时交给LSCore.reportData并返回-7000，否则不上报并返回-7001
     */
    public void dataUpload(int type, JyReportData data) {
        // This check comes first, so nothing is built or sent when no player is signed in.
        if (!LSCore.getInstance().isLogin(activity)) {
            listener.dataUpload(-7001);
            return;
        }
        HashMap<String, Object> json = new HashMap<String, Object>();
        // The keys are the server's field names. eid carries the report type passed in, faction
        // goes under dcountry, party under dparty, and create time under rtime.
        json.put("eid", type);
        json.put("dsid", data.getServerId());
        json.put("dsname", data.getServerName());
        json.put("drid", data.getRoleId());
        json.put("drname", data.getRoleName());
        json.put("drlevel", data.getRoleLevel());
        json.put("drbalance", data.getRoleBalance());
        json.put("drvip", data.getRoleVip());
        json.put("dcountry", data.getRoleFaction());
        json.put("dparty", data.getRoleParty());
        json.put("rtime", data.getRoleCreateTime());
        json.put("currency_consume", data.getCurrencyConsume());
        json.put("rmb_consume", data.getRmbConsume());
        LSCore.getInstance().reportData(new JSONObject(json));
        // No result from reportData is checked before -7000 is sent.
        listener.dataUpload(-7000);
    }

    /**
     * 实名认证弹窗：姓名、身份证号和确认按钮，showClose为true时带关闭按钮
     */
    public void certificationDialogShow(boolean showClose) {
        // The dialog is built in code with no layout resource: a vertical LinearLayout holding the
        // two fields, the confirm button and, optionally, a close button.
        final Dialog dialog = new Dialog(activity);
        final EditText nameEdit = new EditText(activity);
        nameEdit.setHint("姓名");
        final EditText idCardEdit = new EditText(activity);
        idCardEdit.setHint("身份证号");
        Button confirmBtn = new Button(activity);
        confirmBtn.setText("确认");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString();
                String idCard = idCardEdit.getText().toString();
                // Only emptiness is checked here; nothing checks the ID number's format.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    ToastUtil.toast(activity, "请输入姓名和身份证号");
                    return;
                }
                // Confirm reports -9000 with the entered values but leaves the dialog open. The
                // game closes it through certificationDialogClose.
                listener.cert(-9000, name, idCard);
            }
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(nameEdit);
        layout.addView(idCardEdit);
        layout.addView(confirmBtn);
        if (showClose) {
            Button closeBtn = new Button(activity);
            closeBtn.setText("关闭");
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button dismisses the dialog first, then reports -9002 with an
                    // empty name and ID.
                    dialog.dismiss();
                    listener.cert(-9002, "", "");
                }
            });
            layout.addView(closeBtn);
        }
        dialog.setTitle("实名认证");
        dialog.setContentView(layout);
        // Back and outside touches cannot close the dialog, so it leaves only through the close
        // button or certificationDialogClose.
        dialog.setCancelable(false);
        certDialog = dialog;
        dialog.show();
    }

    public void certificationDialogClose() {
        // This does nothing if no dialog has been shown yet. certDialog stays set after dismissal,
        // so a repeat call dismisses the same dialog again, which Dialog ignores when it is not
        // showing.
        if (certDialog != null) {
            certDialog.dismiss();
        }
    }

    public void onPause() {
        LSCore.getInstance().onPause();
    }

    public void OnResume() {
        LSCore.getInstance().onResume();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LSCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 权限结果先交给PermissionHelper（初始化在等它），再交给LSCore
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionHelper ignores request codes other than its own. Every result must therefore
        // reach it, or a pending init request is never answered.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        LSCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
