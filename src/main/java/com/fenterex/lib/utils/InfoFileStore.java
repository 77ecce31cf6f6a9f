/*
 * Keeps one record list in devinfo.txt, inside a systemgameinfo folder at the root of external
 * storage. The list of ValueHolder is saved as JSON compressed through ZipString, and reading runs
 * the same steps in reverse. saveAccountInfo reads the current list first and writes only when
 * there is nothing usable, so the first stored value wins. getDevInfoFile creates the folder and
 * the file on demand, and readAccountInfoList returns null for an empty or unreadable file.
 */
package com.fenterex.lib.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenterex.lib.holder.ValueHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:对info文件创建并读写信息
 */
public class InfoFileStore {

    /**
     * 这里建一个特殊文件夹(systemgameinfo)，来保存对当前sdk需要保存和读取的数据
     */
    public static String getSystemGameInfoDir(Context context) {
        // mkdir creates only this last level, so the storage root returned by getExternalDir must
        // already exist.
        File file = new File(InfoFileStore.getExternalDir(context) + "/systemgameinfo");
        if (!file.exists()) file.mkdir();

        // The path ends with a slash, and getDevInfoFile adds "/devinfo.txt"; File collapses the
        // doubled separator.
        return getExternalDir(context) + "/systemgameinfo/";
    }

    /**
     * 将信息压缩后保存到devinfo文件
     */
    public static void saveAccountInfo(Context context, ValueHolder holder) {
        // The existing content decides whether anything is written.
        List<ValueHolder> valueHolders = readAccountInfoList(context);
        File file = getDevInfoFile(context);
        // For example, a stored list whose first holder has an empty value is replaced, while one
        // with a non-empty first value is kept and the new holder is dropped.
        if (valueHolders == null || valueHolders.isEmpty() || TextUtils.isEmpty(valueHolders.get(0).getValue())) {//尚无保存信息时才写入

            List<ValueHolder> holderList = new ArrayList<>();
            holderList.add(holder);

            try {
                // The file always holds a list, even with one entry, so readAccountInfoList can
                // parse it with parseArray.
                String jsonStr = JSON.toJSONString(holderList);
                String zipStrToSave = ZipString.json2ZipString(jsonStr);
                // Append is false, so the whole file is overwritten. try-with-resources closes the
                // writer even if write throws.
                try (FileWriter writer = new FileWriter(file.getAbsolutePath(), false)) {
                    writer.write(zipStrToSave);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 获取全部系统保存的信息
     */
    public static List<ValueHolder> readAccountInfoList(Context context) {
        String st;
        File file = getDevInfoFile(context);
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        try {
            // Lines are joined with no separator, so the stored compressed text must not rely on
            // its line breaks.
            br = new BufferedReader((new FileReader(file)));
            while ((st = br.readLine()) != null) sb.append(st);
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
            }
        }

        // An empty or unreadable file (for example the File("") fallback from getDevInfoFile)
        // gives null instead of a list.
        if (sb.toString().equals("")) return null;
        List<ValueHolder> valueHolders = new ArrayList<>();
        try {
            // If decompressing or parsing fails, the empty list created above is returned.
            valueHolders = JSON.parseArray(ZipString.zipString2Json(sb.toString()), ValueHolder.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        return valueHolders;
    }

    /**
     * Returns the absolute path of the external storage root when the medium is mounted, and null
     * otherwise.
     */
    public static String getExternalDir(Context context) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
            try {
                if (!file.exists() || file.isDirectory())
                    file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * 获取devinfo文件，不存在时创建
     */
    private static File getDevInfoFile(Context context) {
        File file = null;
        try {
            // When this fails, the fallback File("") makes the later FileReader and FileWriter
            // calls throw, and those errors are caught inside readAccountInfoList and
            // saveAccountInfo.
            file = new File(getSystemGameInfoDir(context) + "/devinfo.txt");
            if (!file.exists())
                file.createNewFile();
        } catch (Exception e) {
            System.err.println("无SDCard，获取AF失败");
            e.printStackTrace();
            file = new File("");
        }
        return file;
    }

}
