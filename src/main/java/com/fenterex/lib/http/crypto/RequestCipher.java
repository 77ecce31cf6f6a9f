/*
 * Two string transforms; both may throw, so callers must handle Exception.
 */
package com.fenterex.lib.http.crypto;

/**
 * 请求体加密与应答解密
 */
public interface RequestCipher {
    String encrypt(String text) throws Exception;

    String decrypt(String text) throws Exception;
}
