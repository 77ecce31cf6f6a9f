/*
 * Process-wide values held only in static fields, with no instance state; the ints read 0 and the
 * strings null until code assigns them.
 */
package com.fenterex.lib.config;

/**
 * 初始化应答中的开关与更新信息
 */
public class InitConfig {
    public static int hideGift;
    public static int hideRecharge;
    public static int hideLogin;
    public static int hideBall;
    public static int redGift;
    public static int redMore;
    public static int redMine;
    public static String updateMsg;
    public static String updateFileMd5;
    public static String updateUrl;
    public static String updateType;
}
