// Stand-in for the CPS promotion SDK's com.torlevel.cps.CPSHelper: keeps and prints the game it was
// started for and the user that logged in.
package com.torlevel.cps;

import android.app.Activity;

public class CPSHelper {
    private static CPSHelper instance;

    public String gameId;
    public String key;
    public String channel;
    public String accountId;
    public String userName;
    public String level;

    public static synchronized CPSHelper getInstance() {
        if (instance == null) {
            instance = new CPSHelper();
        }
        return instance;
    }

    public void Start(String gameId, Activity activity, String key, String channel) {
        this.gameId = gameId;
        this.key = key;
        this.channel = channel;
        System.out.println("CPSHelper Start gameId=" + gameId + " key=" + key + " channel=" + channel);
    }

    public void SetCurrentUserInfo(String accountId, String userName, String level) {
        this.accountId = accountId;
        this.userName = userName;
        this.level = level;
        System.out.println("CPSHelper SetCurrentUserInfo accountId=" + accountId + " userName=" + userName + " level=" + level);
    }
}
