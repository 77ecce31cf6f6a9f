/*
 * Background service that sends periodic online heartbeats for a game session through SdkApi.
 * onCreate reads the stored interval setting and registers OnlineReceiver for three broadcast
 * actions. onStartCommand parses the gameInfo extra, and an "eid" of 32 records the start time,
 * sends one heartbeat and schedules HeartbeatTask. HeartbeatTask then reposts itself while running
 * is true. The receiver flips running and sends an empty message that TickHandlerCallback handles,
 * and all of these share the tick fields and the one lazily created Handler.
 */
package com.fenterex.lib.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.fenterex.lib.http.SdkApi;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.account.LoginPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineService extends Service {

    /**
     * Stays 0 unless the stored setting is above 40; with 0 neither onStartCommand nor
     * HeartbeatTask schedules anything.
     */
    long intervalMillis = 0;
    private long defaultIntervalMillis = 30 * 1000;
    public boolean running = false;
    public boolean stopped = false;
    private String gameInfo = "";
    private Handler handler;
    private OnlineReceiver receiver = null;

    private long startTime = 0;
    private JSONObject gameInfoJson;
    private int intervalMinutes;
    //到上一次执行任务的时间
    long previousTick = 0;

    //到当前执行任务的时间
    long currentTick = 0;

    //超时时长
    long timeoutSeconds = 60;
    /**
     * Stored setting; the default of 5 is below the threshold, so it yields no interval.
     */
    private int configValue = 5;


     void sendHeartbeat() {

        // Nothing is sent until onStartCommand has parsed a gameInfo extra; currentTick and
        // startTime are sent as strings.
        if (gameInfoJson != null) {
            //提交数据
            SdkApi.getInstance().sendOnline(this, gameInfoJson, currentTick + "", startTime + "", new HeartbeatCallback(this));
        }
    }

   /**
    * A single shared instance, so removeCallbacks on this field cancels the reposts made by
    * HeartbeatTask.
    */
   Runnable heartbeatTask = new HeartbeatTask(this);

    public Handler getHandler() {
        if (handler == null)
            handler = new Handler(new TickHandlerCallback(this));
        return handler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String myOnline = LoginPrefs.getMyOnline(this);

        if (!"".equals(myOnline)) {

            configValue = Integer.parseInt(myOnline);
            if(configValue>40){

                // Each step above 40 adds five minutes: 41 gives 5 minutes, 45 gives (45 - 41) * 5
                // + 5 = 25 minutes, so intervalMillis = 25 * 60 * 1000 = 1,500,000.
                intervalMinutes = (configValue - 41)*5 + 5;
                intervalMillis = intervalMinutes * 60 * 1000;
            }
        }

        Logger.d("online===========================oncreate");
        IntentFilter filter = new IntentFilter();
        filter.addAction("ONLINE.SERVICE.BROADCAST");
        filter.addAction("ONLINE.SERVICE.STOP");
        filter.addAction("ONLINE.SERVICE.START");
        receiver = new OnlineReceiver(this);
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("Onlineon:Destroy");
        // Unregistering before removing callbacks stops new broadcasts from posting while the
        // pending heartbeat is cancelled.
        if (receiver != null)
            unregisterReceiver(receiver);
        getHandler().removeCallbacks(heartbeatTask);
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("online===========================onStartCommand");
        try {
            // A missing intent or missing extras throws here, and the outer catch ignores it, so
            // the service just falls through to the default return.
            gameInfo = intent.getExtras().getString("gameInfo", "");
            // An empty gameInfo or a zero interval leaves running unchanged and schedules nothing.
            if (gameInfo != null && !"".equals(gameInfo) && intervalMillis > 0) {
                running = true;
                try {
                    gameInfoJson = new JSONObject(gameInfo);
                    int eventId = gameInfoJson.getInt("eid");
                    if (32 == eventId) {
                        //只有进入游戏才记录开始时间
                        startTime = System.currentTimeMillis() / 1000;
                        sendHeartbeat();
                        // The first heartbeat is sent at once, and the next comes after one full
                        // interval from HeartbeatTask; a chain already queued is replaced, not doubled.
                        getHandler().removeCallbacks(heartbeatTask);
                        getHandler().postDelayed(heartbeatTask, intervalMillis);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
