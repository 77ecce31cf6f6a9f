/*
 * Turns UTF-8 text into one unbroken Base64 line (NO_WRAP) and back again, a reversible encoding
 * with no key.
 */
package com.fenterex.lib.http.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8 文本的 Base64 编码与解码
 */
public class DefaultRequestCipher implements RequestCipher {

    @Override
    public String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Override
    public String decrypt(String text) {
        // DEFAULT decoding also accepts line breaks; text that is not Base64 makes Base64.decode
        // throw IllegalArgumentException.
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
