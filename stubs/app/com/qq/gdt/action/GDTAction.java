// Stand-in for Tencent GDT's user-action SDK (com.qq.gdt.action.GDTAction, gdtaction aar): keeps the
// action set it was started with and prints each reported action instead of sending it.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

public class GDTAction {
    public static String actionSetId;
    public static String secretKey;

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        actionSetId = userActionSetId;
        secretKey = appSecretKey;
        System.out.println("GDTAction init " + userActionSetId);
    }

    public static void logAction(String actionType) {
        System.out.println("GDTAction logAction " + actionSetId + " " + actionType);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        System.out.println("GDTAction logAction " + actionSetId + " " + actionType + " " + actionParam);
    }
}
