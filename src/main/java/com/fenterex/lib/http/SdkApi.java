/*
 * Builds the parameter map for each SDK endpoint and sends it through the HttpSender singleton,
 * with results delivered to the given Callback. Each method fixes the UrlConfig endpoint and the
 * encryption flag. Encryption is on for order, register, login, generic post and token login, and
 * off otherwise. Upload, online and event requests also pass false for showing error toasts, while
 * the other requests use the sendRequest default of true. Quick registration is two-step: its
 * response goes to SmsCodeCallback, which may then call sendSmsCode with the caller's callback.
 */
package com.fenterex.lib.http;

import android.content.Context;

import com.fenterex.lib.ad.applog.AppLogHelper;
import com.fenterex.lib.ad.gdt.GDTUtil;
import com.fenterex.lib.config.UrlConfig;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.moudle.update.GameInitializer;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.utils.DeviceInfo;
import com.fenterex.lib.utils.OaidHelper;
import com.fenterex.lib.utils.SlChecker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkApi {
    public static boolean enabled = true;
    private static SdkApi instance;

    /**
     * Lazily creates the single instance. The null check is repeated under the lock in
     * createInstance.
     */
    public static SdkApi getInstance() {
        return instance == null ? createInstance() : instance;
    }

    private static SdkApi createInstance() {
        // The lock is the GameInitializer class object, not SdkApi, so it is shared with any other
        // code that synchronizes on that class.
        synchronized (GameInitializer.class){
            if (instance == null) {
                instance = new SdkApi();
            }
            return instance;
        }
    }
    /**
     * 短信验证
     * @param context
     * @param randCode
     * @param callback
     */
    public void sendSmsCode(Context context,int randCode,Callback callback){
        try{
            // A fixed phone value is sent instead of one supplied by the caller.
            String phone="13000000000";
            HashMap<String, String> map = new HashMap<String, String>();
            // The int code is sent as decimal text, for example 4821 becomes "4821".
            map.put("code",randCode+"");
            map.put("phone",phone);
            HttpSender.getInstance().sendRequest(context, UrlConfig.check, map, callback, "",
                    "", false);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 初始化请求
     *
     * @param context
     * @param callback
     */
    public void sendInit(Context context, Callback callback) {
        // Collects device, network and app identifiers into a map that is sent unencrypted.
        // RequestParams then adds the shared refer, sver, dev and time fields.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mac", DeviceInfo.getMac(context));
        map.put("imei", DeviceInfo.getImei(context));
        map.put("imei2", DeviceInfo.getImei2(context));
        map.put("brand", DeviceInfo.getBrand());
        map.put("mode", DeviceInfo.getModel());
        map.put("wpi", DeviceInfo.getScreenWidth(context));
        map.put("hpi", DeviceInfo.getScreenHeight(context));
        // "2" is a fixed os code, also used by sendUpload and sendQuickRegister.
        map.put("os", "2");
        map.put("osver", DeviceInfo.getOsVersion());
        map.put("pver", DeviceInfo.getAppVersion(context));
        map.put("dpgn", context.getPackageName());
        map.put("phone", DeviceInfo.getPhoneNumber(context));
        map.put("nwk", DeviceInfo.getNetworkType(context));
        map.put("ssid", DeviceInfo.getSsid(context));
        map.put("bssid", DeviceInfo.getBssid(context));
        map.put("tzone", DeviceInfo.getTimeZone());
        map.put("gname", DeviceInfo.getAppName(context));
        map.put("host", UrlConfig.URL_IP);
        map.put("ip_lan", DeviceInfo.getLanIp(context));

        map.put("oaid", OaidHelper.getOaid(context));
        // vaid and aaid are read from OaidHelper's static fields.
        map.put("vaid",OaidHelper.vaid);
        map.put("aaid",OaidHelper.aaid);

        map.put("android_id", DeviceInfo.getAndroidId(context));
        map.put("signature_md5", DeviceInfo.getSignature(context, "MD5"));

        HttpSender.getInstance().sendRequest(context, UrlConfig.URL_INIT, map,
                callback, "", "", false);
    }

    /**
     * 下单的数据
     *
     * @param context        上下文对象
     * @param order          订单信息
     * @param pdata    pdata参数
     * @param callback       订单回调
     */
    public void sendOrder(final Context context, LSOrder order,
                          final String pdata, final Callback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The token is read from saved login preferences, not passed in.
        map.put("token", LoginPrefs.getLoginToken(context));
        map.put("dsn", order.getDoid());
        map.put("dsid", order.getDsid());
        map.put("dsname", order.getDsname());
        map.put("dext", order.getDext());
        map.put("drid", order.getDrid());
        map.put("drname", order.getDrname());
        // Numeric order fields become strings through concatenation.
        map.put("drlevel", order.getDrLevel() + "");
        map.put("money", order.getDmoney() + "");
        map.put("dradio", order.getDradio() + "");
        map.put("dunit", order.getDunit());
        map.put("pdata", pdata);

        // AppLogHelper gets the amount divided by 100 and truncated, while GDTUtil gets the raw
        // amount. For example, 650 gives 6 and 650.
        AppLogHelper.getInstance().setPurchaseValue((int) (order.getDmoney()/100.0F));
        GDTUtil.getInstance().setPurchaseValue((int) order.getDmoney());
        // Order requests are sent encrypted, as register, login, generic post and token login are.
        HttpSender.getInstance().sendRequest(context, UrlConfig.URL_ORDER, map,
                callback, "", "", true);
    }


    /**
     * 注册(新)
     *
     * @param context
     * @param pwd
     * @param callback
     */
    public void sendRegister(Context context, String pwd,
                             Callback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Only the password is sent here. The shared fields are added later by RequestParams.
        map.put("pwd", pwd);
        HttpSender.getInstance().sendRequest(context, UrlConfig.URL_REG, map,
                callback, "",
                "", true);
    }

    /**
     * 登录
     *
     * @param context
     * @param uid
     * @param pwd
     * @param callback
     */
    public void sendLogin(Context context, String uid, String pwd,
                          Callback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("pwd", pwd);
        // Sends "1" or "0" depending on SlChecker.
        map.put("allow_sl", SlChecker.isAllowed(context) ? "1" : "0");
        map.put("signature_md5", DeviceInfo.getSignature(context, "MD5"));
        HttpSender.getInstance().sendRequest(context, UrlConfig.URL_LOGIN, map,
                callback, "",
                "", true);

    }

    /**
     * 上传请求
     *
     * @param context  上下文
     * @param base64   url参数
     * @param ext      ext参数
     * @param fromFlag type参数
     * @param callback 回调接口
     */

    public void sendUpload(Context context, String base64, String ext,
                           String fromFlag, Callback callback) {

        // Any exception while building the map, for example from DeviceInfo, is swallowed. No
        // request is sent and the callback is never called.
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // The base64 argument travels under the key "url", and fromFlag under "type".
            map.put("url", base64);
            map.put("ext", ext);
            map.put("type", fromFlag);
            map.put("brand", DeviceInfo.getBrand());
            map.put("mode", DeviceInfo.getModel());
            map.put("wpi", DeviceInfo.getScreenWidth(context));
            map.put("hpi", DeviceInfo.getScreenHeight(context));
            map.put("os", "2");
            map.put("osver", DeviceInfo.getOsVersion());
            map.put("pver", DeviceInfo.getAppVersion(context));
            map.put("dpgn", context.getPackageName());
            map.put("nwk", DeviceInfo.getNetworkType(context));
            map.put("ip", DeviceInfo.getLanIp(context));

            HttpSender.getInstance().sendRequestFull(context,
                    UrlConfig.upload, map, callback, "", "", false, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通用的发送post请求
     *
     * @param context
     * @param url
     * @param param
     * @param callback
     */
    public void sendPost(Context context, String url,
                         HashMap<String, String> param, Callback callback) {
        // A generic form request to any URL. It is always encrypted and shows error toasts.
        HttpSender.getInstance().sendRequest(context, url, param, callback, "",
                "", true);
    }

    /**
     * 提交的事件
     *
     * @param context
     * @param obj
     * @param callback
     */
    public void sendEvent(Context context, JSONObject obj,
                          Callback callback) {
        // Goes through the JSON path, where RequestParams.addCommonFields writes the shared fields
        // into obj itself.
        HttpSender.getInstance().sendJsonRequest(context, UrlConfig.URL_EVENT, obj, callback,false,false);
    }

    /**
     * 上传在线时间
     *
     * @param context
     * @param callback
     */

    public void sendOnline(Context context, JSONObject obj, String endTime,
                           String startTime, Callback callback) {
        // getString throws JSONException when any of dsid through dcountry is missing. In that
        // case nothing is sent and the callback is not invoked. dparty and dext are optional and
        // default to "".
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // RequestParams.addCommonParams later overwrites these refer and dev entries with its
            // shared values.
            map.put("refer", GameCore.getRefer(context));
            map.put("dev", DeviceInfo.getDeviceId(GameCore.sdkCommonParams.mContext));
            // uid here comes from getLoginAccount, whereas addCommonFields uses getLoginUid.
            map.put("uid", LoginPrefs.getLoginAccount(context));
            map.put("eid", LoginPrefs.getMyOnline(context));
            map.put("dsid", obj.getString("dsid"));
            map.put("dsname", obj.getString("dsname"));
            map.put("drid", obj.getString("drid"));
            map.put("drname", obj.getString("drname"));
            map.put("drlevel", obj.getString("drlevel"));
            map.put("drbalance", obj.getString("drbalance"));
            map.put("drvip", obj.getString("drvip"));
            map.put("dcountry", obj.getString("dcountry"));
            map.put("dparty", obj.optString("dparty"));
            map.put("dext", obj.optString("dext"));
            map.put("stime", startTime);
            map.put("etime", endTime);
            HttpSender.getInstance().sendRequestFull(context, UrlConfig.URL_ONLINE, map, callback,
                    "", "", false, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 快速注册
     *
     * @param context
     * @param callback
     */

    public void sendQuickRegister(Context context, Callback callback) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("os", "2");
            map.put("quick_reg", "1");
            // A fixed phone value and quick_reg "1" mark this as a quick registration.
            map.put("phone", "1234567894");
            // The caller's callback is wrapped, so it receives either this response or the one
            // from the follow-up sendSmsCode.
            HttpSender.getInstance().sendRequest(context, UrlConfig.send_reg, map,
                    new SmsCodeCallback(this, context, callback), "", "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendTokenLogin(final Context context, String tokenData,
                               String verifyToken, final Callback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ptoken", verifyToken);
        map.put("pdata", tokenData);
        map.put("allow_sl", SlChecker.isAllowed(context) ? "1" : "0");
        map.put("signature_md5", DeviceInfo.getSignature(context, "MD5"));
        // The endpoint URL is the value stored by LoginPrefs.getLoginVerifyToken, not a UrlConfig
        // constant.
        HttpSender.getInstance().sendRequest(context,
                LoginPrefs.getLoginVerifyToken(context), map, callback, "",
                "", true);
    }

}
