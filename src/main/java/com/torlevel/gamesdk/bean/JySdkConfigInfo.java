/*
 * The init answer's configuration: e1 the refer, e2 the channel, e3 the game id.
 */
package com.torlevel.gamesdk.bean;

public class JySdkConfigInfo {
    private final String e1;
    private final String e2;
    private final String e3;

    public JySdkConfigInfo(String e1, String e2, String e3) {
        this.e1 = e1;
        this.e2 = e2;
        this.e3 = e3;
    }

    public String getE1() {
        return e1;
    }

    public String getE2() {
        return e2;
    }

    public String getE3() {
        return e3;
    }
}
