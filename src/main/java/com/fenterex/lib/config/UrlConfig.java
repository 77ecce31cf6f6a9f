/*
 * Collects server endpoints as static strings, most built by appending a path to the base URL
 * field. The concatenation happens once at class initialization, so reassigning the base later
 * does not change the derived fields. Some endpoints are left as empty strings. getUrlWithParams
 * is the hook that callers such as Navigator pass URLs through.
 */
package com.fenterex.lib.config;

import java.util.HashMap;

public class UrlConfig {

    /**
     * The derived fields copy this value when the class loads; changing it afterwards leaves them
     * pointing at the old base.
     */
    public static String URL_IP = "https://sdk-api.company.example";

    //初始化
    public static String URL_INIT = URL_IP + "/active";

    public static String URL_LOGIN = URL_IP + "/user/login";
    public static String URL_REG = URL_IP + "/user/reg";
    //自定义事件上报
    public static String URL_EVENT = URL_IP + "/Event";
    public static String URL_EXIT = "";
    public static String URL_WEB_FORGET = "https://m.company.example/forget/forgetpwd";
    public static String URL_WEB_HELP = "https://m.company.example/my/help";
    public static String URL_WEB_ISBAND_PHONE = "https://m.company.example/forget/is_bind_phone";
    public static String URL_WEB_MY = "https://m.company.example/my/index";
    public static String URL_WEB_GIFT = "https://m.company.example/gift/index/";
    public static String URL_WEB_MORE = "https://m.company.example/more/index";
    public static String URL_WEB_PAY = "https://m.company.example/order/pay";
    public static String URL_WEB_ID_CARD = "";
    public static String URL_VARIFY_TOKEN = URL_IP + "/user/partneLogin";

    //站内支付
    public static String URL_ORDER = URL_IP + "/order/add";
    public static String URL_ORDER_OS = "";

    public static String URL_USER_LIST = URL_IP + "/user/list";
    //在线人数
    public static String URL_ONLINE = URL_IP + "/online/index";
    public static String URL_WEB_SERVICE = "https://m.company.example/help/server_desc";
    //聊天室
    public static String SERVER_HOST = "chats.company.example";
    /**
     * Paired with SERVER_HOST for the chat connection, while CREATE_USER is a separate HTTP
     * endpoint on the same host.
     */
    public static int SERVER_PORT = 9501;
    public static String CREATE_USER = "http://chats.company.example/api/user/chat";
    //短信验证
    public static String check = URL_IP + "/sms/check";
    public static String send_reg = URL_IP + "/sms/send?t=reg";

    //上报日志
    public static String upload = URL_IP + "/exception/upload";

    /**
     * A shared static map; HashMap adds no synchronization of its own.
     */
    public static HashMap<String, String> noticeMap = new HashMap<>();

    /**
     * Returns the URL unchanged, so routing through it currently adds nothing.
     */
    public static String getUrlWithParams(String url) {
        return url;
    }

}
