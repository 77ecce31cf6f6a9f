/*
 * Helpers for the in-app update flow. showUpdateDialog derives a file name from the download URL
 * and looks for that file in the public Downloads folder. It compares the file's length with the
 * one recorded in the update_pref preferences, to decide whether the dialog opens with a finished
 * file or starts a download. verifyAndInstall checks the file's MD5 against the one stored in
 * LoginPrefs and deletes the file on a mismatch. Otherwise it launches the system package
 * installer for .apk files.
 */
package com.fenterex.lib.moudle.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenterex.lib.utils.FileMd5Util;
import com.fenterex.lib.utils.LSFileProvider;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.utils.account.LoginPrefs;
import com.fenterex.lib.views.weidgets.LSUpdateDialog;

import java.io.File;

public class UpdateUtils {

    /**
     * 读取已记录的文件长度
     */
    public static long getStoredLength(Context context, String fileName) {
        // Keyed by file name in the private update_pref file; the default of 0 means nothing was
        // recorded, and it matches only an empty file.
        SharedPreferences sp = context.getSharedPreferences("update_pref", Context.MODE_PRIVATE);
        //文件已存在的长度
        return sp.getLong(fileName, 0);
    }

    //文件的下载位置
    public static String getDownloadDir(Context mContext) {
        // Returns null when external storage is not mounted; callers that concatenate the result
        // then build a path beginning with "null".
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            //得到公共的download文件夹
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            try {
                //判断文件是否存在
                if (!downloadDir.exists() || downloadDir.isDirectory()) {
                    //创建文件夹
                    downloadDir.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The trailing separator lets callers append a file name directly.
            return downloadDir.getAbsolutePath() + File.separator;
        }
        return null;
    }


    /**
     * 显示的提示信息
     */
    public static void showMessage(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        System.out.println(message);
    }


    /**
     * 安装apk的方法
     *
     * @param file     apk文件
     */
    public static void installApk(Context mContext, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;// 表示将要被打开的数据

        // From Android N the file is shared through a content URI from the package's .fileprovider
        // authority with read and write grants, because file URIs cannot be passed to other apps
        // there; older versions pass the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = LSFileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
        }
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(data, type);
        // NEW_TASK lets the install screen start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 记录已下载的文件长度
     */
    public static void putStoredLength(Context mContext, String fileName, long out) {
        SharedPreferences sp = mContext.getSharedPreferences("update_pref", Context.MODE_PRIVATE);
        // commit writes synchronously, so the length is stored before this call returns.
        sp.edit().putLong(fileName, out).commit();
    }


    /**
     * 显示升级对话框
     */
    public static void showUpdateDialog(Context mContext, boolean need, String version, String downurl) {
        String fileName = getFileName(mContext, downurl);
        //要下载的文件的地址
        String filePath = getDownloadDir(mContext) + fileName;
        File file = new File(filePath);
        Logger.d("文件的路径：" + file);
        LSUpdateDialog lsUpdateDialog;
        // Worked example: a 5,000,000-byte file with 5,000,000 stored counts as complete; a
        // partial 3,000,000-byte file with 5,000,000 stored, or a file with no stored value, opens
        // the download dialog instead.
        if (file.exists() && UpdateUtils.getStoredLength(mContext, fileName) == file.length()) {
            //已下载完整
            System.out.println("" + file);
            lsUpdateDialog = new LSUpdateDialog(mContext, need, version, downurl, true, file);
            lsUpdateDialog.show();
        } else {
            lsUpdateDialog = new LSUpdateDialog(mContext, need, version, downurl);
            lsUpdateDialog.show();
        }

    }

    /**
     * 校验并安装
     */
    public static void verifyAndInstall(boolean needCheckMD5, Context mContext, File file) {
        // The MD5 comparison comes first, so a mismatch deletes the file and returns before the
        // null and extension checks run.
        String fileMd5 = FileMd5Util.getFileMd5(file);

        boolean isApk = false;
        String msg = "";

        if (!LoginPrefs.getFileMd5(mContext).equals(fileMd5)) {
            ToastUtil.mctoast(mContext, "下载的文件不是官方游戏", 1500);
            //删除文件
            file.delete();

            return;
        } else {
            if (file != null) {
                if (!file.getAbsolutePath().endsWith(".apk")) {
                    msg = "安装失败：文件格式不对。";
                } else {
                    //安装
                    UpdateUtils.installApk(mContext, file);
                    isApk = true;
                }
            } else {
                msg = "安装失败：安装文件为空，请重新下载";
            }

            // isApk is set only after the installer was started, so a failure message is shown
            // exactly when neither install path ran.
            if (!isApk) {
                showMessage(mContext, msg);
            }
        }
    }

    /**
     * 获取下载文件的文件名
     */
    public static String getFileName(Context mContext, String downloadUrl) {
        String temp = "url";
        String fileName;
        if (TextUtils.isEmpty(temp)) {
            return null;
        } else {
            // Worked example: ".../game_v2.apk" gives "game_v2.apk" and ".../game_v2" gives
            // "game_v2.apk". A URL ending in "/" falls back to the refer value from LoginPrefs
            // plus ".apk", and a URL without a slash is used whole.
            fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            if (TextUtils.isEmpty(fileName)) {
                fileName = LoginPrefs.getRefer(mContext) + ".apk";
            } else {
                if (!fileName.contains(".apk")) {
                    fileName = fileName + ".apk";
                }
            }

            System.out.println("下载的文件名：" + fileName);

            return fileName;

        }
    }
}
