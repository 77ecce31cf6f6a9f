/*
 * Three callbacks for a result: a Bundle, an account and password pair, and a bare refresh.
 */
package com.fenterex.lib.core;

import android.os.Bundle;

/**
 * 帐号列表的选择与删除结果
 */
public interface LSResultListener {
    void onSuccess(Bundle bundle);

    void refreshAccounInfo(String account, String password);

    void refreshView();
}
