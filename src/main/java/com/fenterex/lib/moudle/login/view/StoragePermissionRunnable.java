/*
 * Posted by switchView when the success screen appears. It saves that screen through SaveUtils and
 * sets its tip text, first asking for storage write permission on Android 6 and later if it is not
 * held.
 */
package com.fenterex.lib.moudle.login.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.widget.TextView;

import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.SaveUtils;

class StoragePermissionRunnable implements Runnable {
    final LoginRegisterActivity activity;

    StoragePermissionRunnable(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When permission is missing, the request is made and the work stops here. The
            // activity's onRequestPermissionsResult finishes the job under the same request code.
            if (activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4387);
                return;
            }
        }
        try {
            // Below API 23 this is reached directly, since permissions there are granted at
            // install.
            SaveUtils.saveView(activity, activity.registerSuccessView);
            TextView textView = (TextView) activity.registerSuccessView.findViewById(ResourceUtils.getId(activity, "tv_register_suc_tips"));
            textView.setText(activity.getString(ResourceUtils.getStringId(activity, "")));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
