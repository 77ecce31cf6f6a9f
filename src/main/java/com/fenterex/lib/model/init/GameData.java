/*
 * Builds a game configuration object from a Properties set, turning each known key into a typed
 * field with a fixed fallback when the key is absent. inflactBean is the entry point: it returns
 * null for a null Properties and otherwise a fully populated instance. Integer keys go through
 * Integer.parseInt, so a key that is present but not numeric throws NumberFormatException out of
 * the call instead of falling back. Fields are public and also have getter and setter pairs, and a
 * few accessors use names that differ from their field or key.
 */
package com.fenterex.lib.model.init;

import android.content.Context;

import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ZipString;

import java.util.Properties;

/**
 * 游戏配置
 */
public class GameData {

    /**
     * The field default is 0, but inflactBean sets 1 when the usesdk key is missing, so an
     * instance made with new keeps 0 while one from inflactBean gets 1.
     */
    public int usesdk = 0;
    public String appid = "";
    public String appkey = "";
    public String refer = "";
    /**
     * This and the other plain string fields without an initializer stay null when their key is
     * absent, because inflactBean gives them no fallback.
     */
    public String merchantId;
    public String serverSeqNum;
    public String gameId;
    public String serverId;
    public String rate;
    public String gameName;
    public String channel;
    public int landScape;
    public int isFixed;
    public int isTencentPayTest;
    public int ucDebug;
    public int logDebug;
    public String wxAppid;
    public String wxAppkey;
    public int isSplashShow = 0;
    public int useSDKExit= 1; // 是否使用sdk的退出页面
    public int usePlatformExit = 0; // 是否使用平台的退出页面
    public String icon = "";
    public int isPortrait = 0;
    public String jrtt_Channel;
    public int jrtt_ID = 0;

    /**
     * The only private field, reachable only through getAdIsLeo and setAdIsLeo.
     */
    private boolean adIsLeo;


    /**
     * Reads each key twice, once for the null test and once for the value; the Properties object
     * is only read, never changed.
     */
    public static GameData inflactBean(Context context, Properties prop) {
        if (prop != null) {
            GameData gdata = new GameData();

            // An absent usesdk means 1, while a present value is parsed as is, e.g. usesdk=0 gives
            // 0.
            if (prop.getProperty("usesdk") == null) {
                gdata.setUsesdk(1);
            }else {
                gdata.setUsesdk(Integer.parseInt(prop.getProperty("usesdk")));
            }

            // appid and appkey pass through ZipString.zipString2Json before being stored; an
            // absent key gives an empty string rather than null.
            gdata.setAppid(prop.getProperty("appid") != null ? ZipString.zipString2Json(prop.getProperty("appid")) : "");
            gdata.setAppkey(prop.getProperty("appkey") != null ? ZipString.zipString2Json(prop.getProperty("appkey")) : "");
            // An absent refer falls back to a fixed dotted string rather than to an empty one.
            gdata.setRefer(prop.getProperty("refer") != null ? prop.getProperty("refer") : "1.1.1.1");
            gdata.setMerchantId(prop.getProperty("merchantId"));
            gdata.setServerSeqNum(prop.getProperty("serverSeqNum"));
            gdata.setGameId(prop.getProperty("gameId"));
            gdata.setServerId(prop.getProperty("serverId"));
            gdata.setRate(prop.getProperty("rate"));
            gdata.setGameName(prop.getProperty("gameName"));
            gdata.setChannel(prop.getProperty("channel"));
            // The key is isLandScape while the field and accessors drop the is prefix; an absent
            // key means 0, while a value such as "yes" throws NumberFormatException.
            gdata.setLandScape(Integer.parseInt(prop.getProperty("isLandScape") == null ? "0" : prop.getProperty("isLandScape")));
            // isFixed falls back to 1, unlike most flags here, which fall back to 0.
            gdata.setIsFixed(Integer.parseInt(prop.getProperty("isFixed") == null ? "1" : prop.getProperty("isFixed")));
            gdata.setIsTencentPayTest(Integer.parseInt(prop.getProperty("isTencentPayTest") == null ? "0" : prop.getProperty("isTencentPayTest")));
            // The logDebug key lands in the logDebug field through setDebug, the one accessor pair
            // named without the log prefix.
            gdata.setDebug(Integer.parseInt(prop.getProperty("logDebug") == null ? "0" : prop.getProperty("logDebug")));
            gdata.setUcDebug(Integer.parseInt(prop.getProperty("ucDebug") == null ? "0" : prop.getProperty("ucDebug")));
            gdata.setWxAppid(prop.getProperty("wxAppid"));
            gdata.setWxAppkey(prop.getProperty("wxAppkey"));
            gdata.setIsSplashShow(Integer.parseInt(prop.getProperty("isSplashShow") == null ? "0" : prop.getProperty("isSplashShow")));
            gdata.setUsePlatformExit(Integer.parseInt(prop.getProperty("usePlatformExit") == null ? "0" : prop.getProperty("usePlatformExit")));
            // useSDKExit is stored through setUseSQExit, whose name differs from both key and
            // field; an absent key means 1.
            gdata.setUseSQExit(Integer.parseInt(prop.getProperty("useSDKExit") == null ? "1" : prop.getProperty("useSDKExit")));
            gdata.setIsPortrait(Integer.parseInt(prop.getProperty("isPortrait") == null ? "0" : prop.getProperty("isPortrait")));
            gdata.setJrtt_Channel(prop.getProperty("jrtt_Channel"));
            gdata.setJrtt_ID(Integer.parseInt(prop.getProperty("jrtt_ID") == null ? "0" : prop.getProperty("jrtt_ID")));
            // Only the exact string "1" gives true: "true", "01" or an absent key all give false,
            // and no parse error can arise here.
            gdata.setAdIsLeo(prop.getProperty("adIsLeo") == null ? false : "1".equals(prop.getProperty("adIsLeo")));


            return gdata;
        } else {
            // A null prop is logged and yields null, so callers must check the result before use.
            Logger.i("prop配置文件为null");
            return null;
        }
    }

    public boolean getAdIsLeo() {
        return adIsLeo;
    }

    public void setAdIsLeo(boolean adIsLeo) {
        this.adIsLeo = adIsLeo;
    }

    public String getJrtt_Channel() {
        return jrtt_Channel;
    }

    public void setJrtt_Channel(String jrtt_Channel) {
        this.jrtt_Channel = jrtt_Channel;
    }

    public int getJrtt_ID() {
        return jrtt_ID;
    }

    public void setJrtt_ID(int jrtt_ID) {
        this.jrtt_ID = jrtt_ID;
    }

    public int getUsePlatformExit() {
        return usePlatformExit;
    }

    public void setUsePlatformExit(int usePlatformExit) {
        this.usePlatformExit = usePlatformExit;
    }

    public int getIsPortrait() {
        return isPortrait;
    }

    public void setIsPortrait(int isPortrait) {
        this.isPortrait = isPortrait;
    }

    /**
     * Returns useSDKExit despite the SQ in its name.
     */
    public int getUseSQExit() {
        return useSDKExit;
    }

    public void setUseSQExit(int useSQExit) {
        this.useSDKExit = useSQExit;
    }

    public int getUsesdk() {
        return usesdk;
    }

    public void setUsesdk(int usesdk) {
        this.usesdk = usesdk;
    }

    public int getIsSplashShow() {
        return isSplashShow;
    }

    public void setIsSplashShow(int isSplashShow) {
        this.isSplashShow = isSplashShow;
    }

    public String getWxAppid() {
        return wxAppid;
    }

    public String getWxAppkey() {
        return wxAppkey;
    }

    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
    }

    public void setWxAppkey(String wxAppkey) {
        this.wxAppkey = wxAppkey;
    }

    /**
     * Reads logDebug; ucDebug has its own pair below.
     */
    public int getDebug() {
        return logDebug;
    }

    public void setDebug(int logDebug) {
        this.logDebug = logDebug;
    }

    public int getUcDebug() {
        return ucDebug;
    }

    public void setUcDebug(int ucDebug) {
        this.ucDebug = ucDebug;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getRefer() {
        return refer;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getServerSeqNum() {
        return serverSeqNum;
    }

    public String getGameId() {
        return gameId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRate() {
        return rate;
    }

    public String getGameName() {
        return gameName;
    }

    public String getChannel() {
        return channel;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setServerSeqNum(String serverSeqNum) {
        this.serverSeqNum = serverSeqNum;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Holds the value read from the isLandScape key.
     */
    public int getLandScape() {
        return landScape;
    }

    public void setLandScape(int landScape) {
        this.landScape = landScape;
    }

    public int getIsFixed() {
        return isFixed;
    }

    public void setIsFixed(int isFixed) {
        this.isFixed = isFixed;
    }

    public int getIsTencentPayTest() {
        return isTencentPayTest;
    }

    public void setIsTencentPayTest(int isTencentPayTest) {
        this.isTencentPayTest = isTencentPayTest;
    }
}
