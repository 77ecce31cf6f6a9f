/*
 * Converts a string to gzip-compressed UTF-8 bytes written as single-line Base64, and back again.
 * Either direction catches an IOException, prints its stack trace and returns "" instead of
 * throwing.
 */
package com.fenterex.lib.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 字符串压缩：gzip 后 Base64，及其逆过程
 */
public class ZipString {

    public static String json2ZipString(String json) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
            // close() must come before toByteArray(), because it writes the last compressed block
            // and the gzip trailer.
            gzip.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String zipString2Json(String zip) {
        try {
            // Decoding with DEFAULT also accepts the NO_WRAP output made above.
            return IoUtils.readStreamToString(
                    new GZIPInputStream(new ByteArrayInputStream(Base64.decode(zip, Base64.DEFAULT))));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
