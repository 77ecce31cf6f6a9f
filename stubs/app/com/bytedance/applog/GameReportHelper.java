// Stand-in for ByteDance AppLog's game events (com.bytedance.applog.GameReportHelper): prints each
// event with the app it was reported for instead of sending it.
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        System.out.println("GameReportHelper register " + AppLog.config + " method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean isSuccess, int amount) {
        System.out.println("GameReportHelper purchase " + AppLog.config + " type=" + type + " name=" + name + " id=" + id
                + " num=" + num + " channel=" + channel + " currency=" + currency + " success=" + isSuccess + " amount=" + amount);
    }
}
