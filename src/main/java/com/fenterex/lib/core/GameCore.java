/*
 * Base SDK facade that game code calls through ILSApi. init(Context) stores the context, starts
 * OAID retrieval and requests permissions. The permission and OAID callbacks then run the
 * package-private init(), whose listener installs a platform into the static sdkapi. Until sdkapi
 * is set, most lifecycle and account calls do nothing or take a fallback path; afterwards they
 * forward to it. reportData starts OnlineService and keeps its intent, and once that intent
 * exists, logout, onRestart and onStop send broadcasts to the service.
 */
package com.fenterex.lib.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.ad.gdt.GDTUtil;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.http.SdkApi;
import com.fenterex.lib.model.SDKCommonParams;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.moudle.DialogManager;
import com.fenterex.lib.moudle.exit.ExitHelper;
import com.fenterex.lib.moudle.report.ExceptionReporter;
import com.fenterex.lib.moudle.update.GameInitializer;
import com.fenterex.lib.moudle.update.SdkInitializer;
import com.fenterex.lib.moudle.floatwindow.FloatWindowManager;
import com.fenterex.lib.platform.BasePlatform;
import com.fenterex.lib.service.OnlineService;
import com.fenterex.lib.utils.DeviceInfo;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.NetworkUtil;
import com.fenterex.lib.utils.OaidHelper;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.utils.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class GameCore implements ILSApi {

    private static String SDK_VERSION = "4.3.0";
    /**
     * Null until PlatformInitListener installs it, which is why every forwarding method checks it
     * first.
     */
    public static ILSApi sdkapi;
    public static SDKCommonParams sdkCommonParams;
    /**
     * Non-null only after reportData has started the online service; it gates the broadcasts in
     * logout, onRestart and onStop.
     */
    private Intent intent = null;
    /**
     * Set by init(Context); PhoneLogin, reportData and the broadcasts use this rather than their
     * own context argument.
     */
    Context mContext;
    /**
     * Main-thread handler shared with the OAID callbacks and retry task; onDestroy drops all of
     * its pending messages.
     */
    Handler mainHandle = new Handler(Looper.getMainLooper());
    /**
     * True only while initialization is waiting for an OAID after permissions; OaidCallback runs
     * init() only while it is set.
     */
    boolean isGetOaidInit;


    public static String getRefer(Context context) {
        return LoginPrefs.getRefer(context);
    }

    @RequiresPermission(allOf = {Manifest.permission.READ_PHONE_STATE, Manifest
            .permission.READ_EXTERNAL_STORAGE})
    public static String getSDKDev(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    public static boolean getSDKPayShow(Context context) {
        return SDKConstants.enableSplash;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static String getToken(Context context) {
        return LoginPrefs.getLoginToken(context);
    }

    public static String getUserId(Context context) {
        return LoginPrefs.getLoginUid(context);
    }

    public static String getUserName(Context context) {
        return LoginPrefs.getLoginNickname(context);
    }

    /**
     * Second init stage, reached only through the permission or OAID callbacks. It starts the
     * initializer, registers PlatformInitListener to install sdkapi on completion, and triggers
     * exception reporting.
     */
    final void init() {
        Logger.i("GameCore init()");
        GameInitializer.getInstance().start(mContext);
        GameInitializer.getInstance().setStateListener(new PlatformInitListener(this));
        ExceptionReporter.report(mContext);
    }

    public static void paySecondRequest(Context context, String url, HashMap<String, String>
            parmMap, Callback callback) {
        SdkApi.getInstance().sendPost(context, url, parmMap, callback);
    }

    /**
     * When offline, reports the network-error code through paySuccess instead of calling the
     * platform; otherwise it pays and then reports an ad event.
     */
    private void showPay(Context context, LSOrder order, String pdata) {
        if (!NetworkUtil.isConnected(context)) {
            CoreData.getInstance().getListener().paySuccess(LSListener.CODE_NET_ERROR, "网络连接异常,请稍后重试！");
            return;
        }

        sdkapi.pay(context, order);
        GDTUtil.getInstance().reportCustomEvent();
    }

    /**
     * Uses the stored mContext, not the argument, so init(Context) must have run first.
     */
    public void PhoneLogin(Context context) {
        SdkApi.getInstance().sendQuickRegister(mContext, new SmsCodeCallback(this));
    }

    @Override
    public void addCallback(final LSListener callback) {
        Logger.i("GameCore addCallback()");
        CoreData.getInstance().setListener(callback);
    }

    @Override
    public void destroyFloat(Context context) {
        if (sdkapi != null) {
            sdkapi.destroyFloat(context);
        }
    }

    /**
     * Chooses between three exits. With no platform, or when the stored login code is "0", it does
     * a simple exit. Otherwise gameData's usePlatformExit == 1 selects the platform's exit, and
     * anything else, including null gameData, selects the default.
     */
    @Override
    public void exit(Context context) {
        Logger.i("GameCore exit()");
        if (sdkapi == null) {
            ExitHelper.simpleExit(context);
            return;
        }

        String code = LoginPrefs.getLoginCode(context);
        if (!TextUtils.isEmpty(code) && "0".equals(code)) {
            ExitHelper.simpleExit(context);
        } else {
            if (SdkInitializer.gameData != null && SdkInitializer.gameData.getUsePlatformExit() == 1) {
                ExitHelper.platformExit(context, sdkapi);
            } else {
                ExitHelper.defaultExit(context, sdkapi);
            }
        }
    }

    public abstract ILSApi getPlatform(Context context, GameData gameData, LSListener listener);

    @Override
    public void init(Activity activity) {
        init((Context) activity);
    }

    /**
     * Throwable is caught so a failing OAID library, including link errors, still lets the
     * permission request and the rest of init proceed.
     */
    @Deprecated
    @Override
    public void init(Context context) {
        this.mContext = context;

        isGetOaidInit = false;
        try {

            JLibrary.InitEntry(context.getApplicationContext());
            OaidHelper oaidHelper = new OaidHelper(new OaidCallback(this));
            oaidHelper.initOaid(context);
        } catch (Throwable e) {

            e.printStackTrace();

        }

        List<String> permissionList = new ArrayList<String>();

        // Android 10 以下才申请读取手机状态权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }

        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        PermissionHelper.getInstance().requestPermissions(context, new
                InitPermissionCallback(this, context), permissionList.toArray(new String[0]));
    }

    @Override
    public boolean isLogin(Context context) {
        return sdkapi != null && sdkapi.isLogin(context);
    }

    /**
     * Before the platform exists, this runs full initialization instead, and no login is issued by
     * this call.
     */
    @Override
    public void login(Context context) {
        Logger.i("GameCore login()");
        if (sdkapi == null) {
            init(context);
        } else {
            sdkapi.login(context);
        }
    }

    /**
     * Clears local login state even without a platform: the float window, login flag, token (set
     * to empty), dialogs other than init, and the online service via broadcast.
     */
    @Override
    public void logout(Context context) {
        Logger.i("GameCore logout()");
        if (sdkapi != null) {
            sdkapi.logout(context);
        }

        destroyFloat(context);
        CoreData.getInstance().setLogin(false);
        LoginPrefs.setLoginToken(context, "");
        DialogManager.getInstance().destroyExceptInit();
        if (intent != null) {
            mContext.sendBroadcast(new Intent("ONLINE.SERVICE.BROADCAST"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i("GameCore onRestart()");
        if (sdkapi != null) {
            sdkapi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        Logger.i("GameCore onDestroy()");
        if (sdkapi != null) {
            sdkapi.onDestroy();
        }

        FloatWindowManager.getInstance().destroy();
        DialogManager.getInstance().destroyAll();
        // Passing null removes every pending callback, including a queued OAID retry.
        mainHandle.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.i("GameCore onNewIntent()");
        if (sdkapi != null) {
            sdkapi.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        Logger.i("GameCore onPause()");
        if (sdkapi != null) {
            sdkapi.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        Logger.i("GameCore onRequestPermissionsResult()");
        if (sdkapi != null) {
            sdkapi.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        Logger.i("GameCore onRestart()");
        if (sdkapi != null) {
            sdkapi.onRestart();
        }
        if (intent != null) {
            mContext.sendBroadcast(new Intent("ONLINE.SERVICE.START"));
        }
    }

    @Override
    public void onResume() {
        Logger.i("GameCore onResume()");
        if (sdkapi != null) {
            sdkapi.onResume();
        }
    }

    @Override
    public void onStart() {
        Logger.i("GameCore onStart()");
        if (sdkapi != null) {
            sdkapi.onStart();
        }
    }

    @Override
    public void onStop() {
        Logger.i("GameCore onStop()");
        if (sdkapi != null) {
            sdkapi.onStop();
        }
        if (intent != null) {
            mContext.sendBroadcast(new Intent("ONLINE.SERVICE.STOP"));
        }
    }

    /**
     * The order is stored before the login check. If the user is not logged in, login is started
     * via the singleton. If logged in but there is no platform, the listener's payCancel is
     * called.
     */
    @Override
    public void pay(Context context, LSOrder order) {
        Logger.i("GameCore pay()");

        if (order == null) {
            ToastUtil.toast(CoreData.getInstance().getContext(), "订单信息不能为空！");
            return;
        }

        CoreData.getInstance().setOrder(order);
        if (!CoreData.getInstance().isLogin(context)) {
            ToastUtil.toast(context, "请先登录！");
            LSCore.getInstance().login(context);
        } else {
            if (sdkapi != null) {
                showPay(context, order, BasePlatform.pdata);
            } else {
                ToastUtil.toast(CoreData.getInstance().getContext(), "platform不能为空！");
                CoreData.getInstance().getListener().payCancel();
            }
        }
    }

    @Override
    public void pay(Context context, LSOrder order, String pdata) {
        Logger.i("GameCore pay()---data:" + pdata);
    }

    /**
     * Each call forwards to the platform, uploads the event, then replaces the intent and starts
     * OnlineService with the JSON. Any exception along the way is only printed.
     */
    @Override
    public void reportData(JSONObject msg) {
        Logger.i("GameCore reportData()");
        try {
            if (sdkapi != null) {
                sdkapi.reportData(msg);
            }

            SdkApi.getInstance().sendEvent(mContext, msg, new ReportCallback(this));

            //启动在线服务并传入游戏信息
            intent = new Intent(mContext, OnlineService.class);

            intent.putExtra("gameInfo", msg.toString());
            mContext.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intentionally a no-op; the context comes from init(Context).
     */
    @Override
    public void setContext(Context context) {
        // 不使用
    }

    @Override
    public void showFloat(Context context) {
        if (sdkapi != null) {
            sdkapi.showFloat(context);
        }
    }
}
