/*
 * Holds process-wide SDK state in one eagerly created singleton: the current user, order,
 * listener, game data, context and activity, plus device details gathered by init. Other SDK
 * classes read it through getInstance; the AppLog helper, for example, reads its game data and
 * context. Until init runs, the device getters return null and gameId stays empty. Login
 * persistence is handed to LoginPrefs.
 */
package com.fenterex.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.login.LSUser;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.utils.AppInfo;
import com.fenterex.lib.utils.JsonUtils;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.NetworkUtil;
import com.fenterex.lib.utils.account.LoginPrefs;

import java.util.HashMap;

public class CoreData {
    public static final String TAG = "CoreData";
    private String gameId="";
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static CoreData ourInstance = new CoreData();
    private LSUser user;
    private Context context;
    private Activity activity;
    private LSListener listener;
    private GameData gameData;

    private String channel_id;
    private String device_id;
    private String os_version;
    private String device_type;
    private String ip;
    private String gameName;

    private LSOrder order;

    public static CoreData getInstance() {
        return ourInstance;
    }



    private CoreData() {
    }

    public LSOrder getOrder() {
        return order;
    }

    public void setOrder(LSOrder order) {
        this.order = order;
    }

    public LSUser getUser() {
        return user;
    }

    public void setUser(LSUser user) {
        this.user = user;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Only setActivity fills this field, so callers must handle null before an Activity is stored.
     */
    @Nullable
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public LSListener getListener() {
        return listener;
    }

    public void setListener(LSListener listener) {
        this.listener = listener;
    }

    public GameData getGameData() {
        return gameData;
    }

    public void setGameData(GameData gameData) {
        this.gameData = gameData;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    /**
     * Each call replaces the user with a fresh LSUser. It also takes the device id and app name
     * from the given context and the OS release and model from Build, overwriting any earlier
     * values.
     */
    public void  init(Context context,String gameId){
        Logger.d(""+gameId);
        this.gameId=gameId;
        this.context = context;
        user = new LSUser();
        device_id = AppInfo.getDeviceId(context);
        Logger.d(TAG + ":开始读取渠道名");
        Logger.d(TAG+":完成读取渠道名");
        Log.e("", "getIpAddress:" + ip);
        os_version = android.os.Build.VERSION.RELEASE;
        device_type = android.os.Build.MODEL;
        gameName = AppInfo.getAppName(context);
        Logger.d("");
    }


    public String getOs_version() {

        return os_version;
    }



    public String getIp() {
        return ip;
    }

    public String getDevice_type() {

        return device_type;
    }

    public String getDeviceId() {
        return device_id;
    }

    public String getChannelId() {
        return channel_id;
    }

    /**
     * Returns "" when no context has been set. Otherwise it maps NetworkUtil's code: 1 gives
     * "WIFI", 2 to 4 give "", and any other value gives "UNKNOWN".
     */
    public String getNetWrokType() {
        if (context == null) {
            return "";
        }
        String netWrokStr;
        // 1 is Wi-Fi; 2 to 4 are the cellular types
        switch (NetworkUtil.getNetworkType(context)) {
            case 1:
                netWrokStr = "WIFI";
                break;
            case 2:
                netWrokStr = "";
                break;
            case 3:
                netWrokStr = "";
                break;
            case 4:
                netWrokStr = "";
                break;
            default:
                netWrokStr = "UNKNOWN";
                break;
        }
        return netWrokStr;
    }
    /**
     * Reads the auto-login flag through the context passed in rather than the stored one, so it
     * does not depend on init having run.
     */
    public boolean isLogin( Context context) {
        return LoginPrefs.isLoginAuto(context);
    }
    /**
     * Writes through the stored context, so init or setContext must have supplied one first.
     */
    public void setLogin(boolean isLogin) {
        LoginPrefs.setLoginAuto(context, isLogin);
    }
    public String mapToJsonData(HashMap<String, String> map) {
        return JsonUtils.mapToJson(map);
    }
}
