/*
 * Object exposed to WebView JavaScript through @JavascriptInterface methods. Show, hide, close and
 * toggle requests are wrapped in small Runnable tasks and posted to a main-looper handler, and
 * those tasks call the hosting ViewCallback. Other calls copy text, save a screenshot of the
 * WebView, start view or mail intents, or return user and device data as a JSON string. Referer,
 * device id, game name and version name are fetched lazily and cached in fields.
 */
package com.fenterex.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenterex.lib.config.UrlConfig;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.SDKConstants;
import com.fenterex.lib.utils.account.LoginPrefs;

import java.util.HashMap;
import java.util.Map;

public class JsBridge {

    /**
     * The context comes from the WebView, so intents and device queries use the WebView's context.
     */
    public JsBridge(WebView webView, @NonNull ViewCallback callback) {
        webview = webView;
        context = webView.getContext();
        this.callback = callback;
    }

    private Context context;

    /**
     * Read from GameCore when the bridge is created; getRefer falls back to SDKConstants when it
     * is empty.
     */
    private String refer = GameCore.sdkCommonParams.refer;


    private WebView webview;

    private String getRefer() {
        if (TextUtils.isEmpty(refer)) {
            refer = SDKConstants.getReferer();
        }
        return refer;
    }

    /**
     * Lazy caches filled by their getters. An empty result is not kept and is fetched again on the
     * next call.
     */
    private String versionName;
    private String dev;
    private String gName;

    private String getDev() {
        if (TextUtils.isEmpty(dev)) {
            dev = DeviceInfo.getDeviceId(context);
        }
        return dev;
    }

    private String getGName() {
        if (TextUtils.isEmpty(gName)) {
            gName = GameInfoUtil.getGameName(context);
        }
        return gName;
    }

    private String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            versionName = DeviceInfo.getVersionName(context);
        }
        return versionName;
    }


    /**
     * JavascriptInterface methods are called on a WebView background thread, so view changes are
     * posted here to run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Package-private so the task classes in this package can reach it.
     */
    ViewCallback callback;

    @JavascriptInterface
    public void closeContentView() {
        Logger.d("js关闭弹窗");
        mainHandler.post(new CloseViewTask(this));
    }

    @JavascriptInterface
    public void showContentView() {
        mainHandler.post(new ShowViewTask(this));
    }

    @JavascriptInterface
    public void hiddenContentView() {
        mainHandler.post(new HideViewTask(this));
    }

    @JavascriptInterface
    public void setCancelable(final int cancelable) {
        // Unlike the show and hide requests, this is not posted; it runs on the JavaScript bridge
        // thread.
        callback.setCancelable(cancelable);
    }

    @JavascriptInterface
    public void contentNoticeView(final int state) {
        Logger.d("js显示/隐藏弹窗：" + state);
        // ToggleViewTask shows the view for state 1, dismisses it for 0, and does nothing for any
        // other value.
        mainHandler.post(new ToggleViewTask(this, state));

    }

    @JavascriptInterface
    public void CopyStringWithString(final String content) {
        Logger.d("js复制内容：" + content);
        DeviceInfo.copyToClipboard(context, content, "");
    }

    @JavascriptInterface
    public void saveContentViewAsImage() {
        Logger.d("js截图");
        try {
            // Screenshot failures are printed and not reported back to JavaScript.
            SaveUtils.saveViewAsImage(context, webview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openOutApWithString(String str) {
        try {
            // The string is used as given; if no app can handle it, or parsing fails, the
            // exception is logged and swallowed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
            context.startActivity(intent);
            Logger.d("welfare---js打开本地或url地址：" + str);
        } catch (Exception e) {
            Logger.d("js打开本地或url地址出错");
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openMialWithString(String str) {
        Logger.d("js打开邮箱：" + str);
        try {
            // Expects a JSON object with mailto, subject and body keys. A missing key makes
            // getString return null, which becomes "mailto:null" or a null extra.
            JSONObject jso = JSON.parseObject(str);
            Uri uri = Uri.parse("mailto:" + jso.getString("mailto"));
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, jso.getString("subject"));
            intent.putExtra(Intent.EXTRA_TEXT, jso.getString("body"));
            // The chooser lists only apps that handle the mailto SENDTO action.
            context.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @SuppressLint("MissingPermission")
    public String getInfo() {
        Logger.d("js获取设备信息");
        // Token and account come from the saved login preferences, and the phone number from
        // DeviceInfo.
        String token = LoginPrefs.getLoginToken(context);
        String account = LoginPrefs.getLoginAccount(context);
        String phone = DeviceInfo.getPhone(context);

        Map<String, String> user = new HashMap<>();
        user.put("token", token);
        user.put("account", account);
        user.put("phone", phone);

        // The keys are the field names the JavaScript side reads, so renaming one changes the
        // page's contract.
        Map<String, Object> sys = new HashMap<>();
        sys.put("mac", DeviceInfo.getMac(context));
        sys.put("imei", DeviceInfo.getImei(context));
        sys.put("imei2", DeviceInfo.getImei2(context));
        sys.put("brand", DeviceInfo.getBrand());
        sys.put("mode", DeviceInfo.getModel());
        sys.put("wpi", DeviceInfo.getScreenWidth(context));
        sys.put("hpi", DeviceInfo.getScreenHeight(context));
        sys.put("os", "2");
        sys.put("osver", DeviceInfo.getOsVersion());
        sys.put("pver", DeviceInfo.getVersionName(context));
        sys.put("dpgn", context.getPackageName());
        sys.put("nwk", DeviceInfo.getNetworkType(context));
        sys.put("ssid", DeviceInfo.getSsid(context));
        sys.put("bssid", DeviceInfo.getBssid(context));
        sys.put("tzone", DeviceInfo.getTimeZone());
        sys.put("gname", getGName());
        sys.put("host", UrlConfig.URL_IP);
        sys.put("ip_lan", DeviceInfo.getLanIp(context));
        sys.put("refer", getRefer());
        sys.put("versionName", getVersionName());
        sys.put("dev", getDev());

        // OaidHelper returns "" when OAID is disabled; vaid and aaid are whatever its static
        // fields hold, "" by default.
        sys.put("oaid", OaidHelper.getOaid(context));
        sys.put("vaid", OaidHelper.vaid);
        sys.put("aaid", OaidHelper.aaid);
        sys.put("android_id",DeviceInfo.getAndroidId(context));
        sys.put("signature_md5",DeviceInfo.getSignature(context,"MD5"));

        Map<String, Object> json = new HashMap<>();
        json.put("userinfo", user);
        json.put("sysinfo", sys);

        // The result has the form {"userinfo":{...},"sysinfo":{...}}.
        return JSON.toJSONString(json);
    }


}
