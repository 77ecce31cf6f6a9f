/*
 * Declares the callbacks through which results are handed back to the caller; each reports an int
 * status, most with a payload, while exit takes no arguments. Implementers must supply all nine
 * methods, since none has a default.
 */
package com.torlevel.gamesdk.open;

import com.torlevel.gamesdk.bean.JyRegisterInfo;
import com.torlevel.gamesdk.bean.JySdkConfigInfo;
import com.torlevel.gamesdk.bean.JyUser;

public interface JyCallbackListener {

    /**
     * 初始化回调
     */
    void init(int status, JySdkConfigInfo message);

    /**
     * 登录回调
     */
    void login(int status, JyUser user, String errorMsg);

    /**
     * 注册回调
     */
    void register(int status, JyRegisterInfo user);


    /**
     * 登出回调
     */
    void logout(int status, boolean isLogout);

    /**
     * 支付回调
     */
    void pay(int status);
    /**
     * 退出回调
     */
    void exit();


    /**
     * 用户实名认证回调
     */
    void cert(int status, String realName, String idCardCode);

    /**
     * 数据上传回调
     */
    void dataUpload(int status);

    void accountRecord(int status);
}
