/*
 * Computes a file's MD5 digest and returns it as a 32-character lowercase hex string, or null when
 * the path is not a regular file or reading fails.
 */
package com.fenterex.lib.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileMd5Util {
    private static String externalStoragePath = Environment.getExternalStorageDirectory().getPath();  
    private static String cache = null;  

    public static String getFileMd5(File file){  
        // Directories and missing paths return null before any stream is opened.
        if(!file.isFile()){  
            return null;  
        }  
        MessageDigest digest = null;  
        FileInputStream in=null;  
        byte buffer[] = new byte[1024];  
        int len;  
        String md5=null;  
        try {  
            digest = MessageDigest.getInstance("MD5");  
            in = new FileInputStream(file);  
            // Only the len bytes actually read are fed to the digest, so a short final chunk adds
            // no stale buffer bytes.
            while ((len = in.read(buffer, 0, 1024)) != -1) {  
                digest.update(buffer, 0, len);  
            }  
            in.close();  
        } catch (Exception e) {  
            e.printStackTrace();
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            return null;  
        }  
        // 转为16进制并补足32位
        BigInteger bigInt = new BigInteger(1, digest.digest());  
        md5=bigInt.toString(16);  
        while(md5.length()<32){  
            md5="0"+md5;  
        }  
        return md5;  
    }
}
