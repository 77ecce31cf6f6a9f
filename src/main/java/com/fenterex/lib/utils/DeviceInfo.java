/*
 * Reads device, network and app facts from Android system services, Build and the package manager
 * on each call, with nothing cached. Nullable system values go through orEmpty, and each try block
 * returns "" on failure except readProperties, which returns null. The Build getters return their
 * fields as they are, and several public methods only forward to another getter.
 */
package com.fenterex.lib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Properties;
import java.util.TimeZone;

/**
 * 设备与应用信息，均以字符串返回（取不到时为 ""）
 */
public class DeviceInfo {
    /**
     * 32 characters: a to z without l and o, plus the digits 2 to 9, so each picked character
     * carries exactly 5 bits.
     */
    private static final String RANDOM_CHARS = "abcdefghijkmnpqrstuvwxyz23456789";

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager or missing connection info makes each Wi-Fi getter return ""
        // through its null check.
        return wm == null ? null : wm.getConnectionInfo();
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getMac(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? "" : orEmpty(info.getMacAddress());
    }

    public static String getSsid(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? "" : orEmpty(info.getSSID());
    }

    public static String getBssid(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? "" : orEmpty(info.getBSSID());
    }

    /** 第 slot 张卡的 IMEI；系统不允许读取时为 "" */
    private static String imei(Context context, int slot) {
        try {
            // Without phone-state permission this throws SecurityException; that, or the
            // NullPointerException from a missing TelephonyManager, is caught and gives "".
            return orEmpty(telephony(context).getImei(slot));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        // Slot 0 is the first SIM; getImei2 asks for slot 1.
        return imei(context, 0);
    }

    public static String getImei2(Context context) {
        return imei(context, 1);
    }

    /** 本机号码；没有电话权限时为 "" */
    public static String getPhoneNumber(Context context) {
        try {
            return orEmpty(telephony(context).getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhone(Context context) {
        return getPhoneNumber(context);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getScreenWidth(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
    }

    public static String getScreenHeight(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().heightPixels);
    }

    /** NetworkUtil.getNetworkType 的字符串形式 */
    public static String getNetworkType(Context context) {
        // The numeric code from NetworkUtil, so Wi-Fi gives "1" and no connection gives "0".
        return String.valueOf(NetworkUtil.getNetworkType(context));
    }

    /** 第一个非回环的 IPv4 地址 */
    public static String getLanIp(Context context) {
        try {
            // Interfaces and addresses are visited in enumeration order and the first match wins;
            // if getNetworkInterfaces returns null, Collections.list throws and the catch returns
            // "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped, so a device that has only those
                    // yields "".
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAndroidId(Context context) {
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getVersionName(Context context) {
        try {
            return orEmpty(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** 签名证书的摘要（如 "MD5"），小写十六进制 */
    public static String getSignature(Context context, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only the first signer is hashed; an app with no signatures returns "".
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            Signature signature = info.signatures[0];
            StringBuilder sb = new StringBuilder();
            // An unknown algorithm name throws NoSuchAlgorithmException, which is caught below and
            // gives "".
            for (byte b : MessageDigest.getInstance(algorithm).digest(signature.toByteArray())) {
                // %02x prints each byte as two lowercase hex digits, treating it as unsigned (byte
                // -1 gives "ff"), so MD5's 16 bytes give 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 读取 assets 中的 Properties 文件 */
    public static Properties readProperties(Context context, String name) {
        // try-with-resources closes the asset stream whether or not loading succeeds.
        try (InputStream in = context.getAssets().open(name)) {
            Properties prop = new Properties();
            // Reading through a UTF-8 reader, instead of load(InputStream), which assumes
            // ISO-8859-1, keeps non-Latin values intact.
            prop.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return prop;
        } catch (Exception e) {
            e.printStackTrace();
            // A missing asset or a parse error returns null, not an empty Properties, so callers
            // must check.
            return null;
        }
    }

    public static String getRandomString(Context context, int length) {
        SecureRandom random = new SecureRandom();
        // A length of 0 returns ""; a negative length makes the StringBuilder constructor throw.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(32) picks each character uniformly through SecureRandom, so 8 characters
            // give 32^8, about 1.1 × 10^12 possibilities.
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static void copyToClipboard(Context context, String content, String label) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // label becomes the clip's description and content its text; newPlainText builds a
        // single-item text clip.
        cm.setPrimaryClip(ClipData.newPlainText(label, content));
    }
}
