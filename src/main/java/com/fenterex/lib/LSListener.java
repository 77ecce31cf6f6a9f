/*
 * Callback contract through which the SDK hands results of init, login, logout, payment and exit
 * back to the game, with the numeric codes it passes. Several codes share values: 0 and -1 across
 * init, login and pay; 205 for both cancels; 203 and 204 with their ERROR_ aliases. A code
 * therefore only has meaning together with the callback that receives it.
 */
package com.fenterex.lib;

public interface LSListener {
    /**
     * 初始化成功
     */
    int CODE_INIT_SUCCESS = 0;
    /**
     * 初始化失败
     */
    int CODE_INIT_FAIL = -1;
    /**
     * 登录成功
     */
    int CODE_LOGIN_SUCCSSE = 0;
    /**
     * 登录失败
     */
    int CODE_LOGIN_FAIL = -1;
    /**
     * 登录异常
     */
    int CODE_LOGIN_FAIL_EXCEPTION = -2;

    /**
     * 支付成功
     */
    int CODE_PAY_SUCCESS = 0;
    /**
     * 支付失败
     */
    int CODE_PAY_FAIL = -1;
    /**
     * 未登录
     */
    int CODE_NO_LOGINED = 201;
    /**
     * 超时
     */
    int CODE_TIME_OUT = 202;
    /**
     * 连网异常
     */
    int CODE_NET_ERROR = 203;
    /**
     * 参数异常
     */
    int CODE_PARAMS_ERROR = 204;
    /**
     * 取消支付
     */
    int CODE_CANCEL_PAY = 205;
    /**
     * 取消登录
     */
    int CODE_CANCEL_LOGIN = 205;





    /**
     * 网络异常，获取数据失败
     */
    int ERROR_GET_DATA_FAILD = 203;
    /**
     * 参数错误
     */
    int ERROR_BAD_PARAMES = 204;

    void init(int code, String userinfo);

    void login(int code, String userInfo);

    void logout();

    void paySuccess(int code, String msg);

    void payCancel();

    /**
     * 退出
     */
    void exit();


}
