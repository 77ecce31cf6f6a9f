package com.fenterex.lib.utils;

import android.support.v4.content.FileProvider;

/**
 * SDK 的文件共享（authority 为 "<包名>.fileprovider"），供安装下载的更新包使用
 */
public class LSFileProvider extends FileProvider {
}
