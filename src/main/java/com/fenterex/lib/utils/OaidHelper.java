/*
 * Starts the MdidSdk with an OaidListener and turns OAID off when InitSdk returns one of four
 * listed codes. getOaid returns "" while it is off, and otherwise the value stored in LoginPrefs,
 * cached in a static field after the first non-null read.
 */
package com.fenterex.lib.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.fenterex.lib.utils.account.LoginPrefs;

public class OaidHelper {

    public static boolean oaidEnabled = true;
    public static String vaid = "";
    public static String aaid = "";
    static String cachedOaid;
    Context context;
    LogCallback callback;

    public OaidHelper(LogCallback callback) {
        this.callback = callback;
    }

    public static String getOaid(Context context) {
        if (!oaidEnabled) return "";
        // A null from the preferences is not cached, so it is read again on the next call.
        if (cachedOaid != null) return cachedOaid;
        cachedOaid = LoginPrefs.getDevOaid(context);
        return cachedOaid;
    }

    private int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, new OaidListener(this));

    }

    public void initOaid(Context context) {
        this.context = context;
        // The four cases fall through to the same assignment; any other return code leaves
        // oaidEnabled as it was.
        switch (initSdk(context)) {
            case 1008611:
            case 1008612:
            case 1008613:
            case 1008615:
                oaidEnabled = false;
        }
    }
}
