/*
 * Captures statistics fields once, at construction: device id, network type, time, game id and
 * refer, all as strings.
 */
package com.fenterex.lib.model;

import android.content.Context;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.DeviceInfo;
import com.fenterex.lib.utils.account.LoginPrefs;

import java.util.Date;

public class StatParams {

    public String dev;
    public String network;
    public String time;
    public String game_id;
    public String refer;

    public StatParams() {
        Context ctx = CoreData.getInstance().getContext();
        dev = CoreData.getInstance().getDeviceId();
        network = DeviceInfo.getNetworkType(ctx);
        // Whole seconds since epoch as a string, e.g. 12345678 ms gives "12345"; a fresh instance
        // is needed for a fresh time.
        time = new Date().getTime() / 1000 + "";
        game_id = CoreData.getInstance().getGameId();
        refer = LoginPrefs.getRefer(ctx);
    }
}
