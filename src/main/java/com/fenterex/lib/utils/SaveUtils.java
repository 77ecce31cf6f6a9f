/*
 * Draws a laid-out view into an ARGB bitmap and writes it as a PNG into the app's external
 * pictures directory, or into the shared one when that is unavailable, then returns the file.
 */
package com.fenterex.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把界面保存为图片（PNG，存入图片目录）
 */
public class SaveUtils {

    /**
     * @return 保存的文件
     */
    public static File saveView(Context context, View view) throws IOException {
        // A width or height of 0, as for a view not yet laid out, makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        File file = new File(dir, "ls_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so compress ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        bitmap.recycle();
        Logger.d("保存图片：" + file.getAbsolutePath());
        return file;
    }

    public static File saveViewAsImage(Context context, View view) throws IOException {
        return saveView(context, view);
    }
}
