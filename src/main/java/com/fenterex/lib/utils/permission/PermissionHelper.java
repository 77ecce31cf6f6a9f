/*
 * One shared instance holds at most one pending callback. requestPermissions checks each
 * permission, answers at once when nothing is missing or when the context cannot ask, and
 * otherwise stores the callback and asks the system. The host Activity must forward its results to
 * onRequestPermissionsResult, which takes the callback, clears it, and reports granted only when
 * no returned permission was denied.
 */
package com.fenterex.lib.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：只申请未授予的权限，结果由 Activity 的 onRequestPermissionsResult 交回；
 * 非 Activity 的 context 无法申请，未授予的权限按拒绝回调
 */
public class PermissionHelper {
    /**
     * Results with any other request code are ignored, so other requests in the same activity pass
     * through untouched.
     */
    private static final int REQUEST_CODE = 0x1E5;
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    /**
     * A second request made before the first answer arrives replaces this callback, so only the
     * latest caller hears back.
     */
    private PermissionCallback pending;

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Context context, PermissionCallback callback, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also lands here: onGranted runs without asking the system.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        if (!(context instanceof Activity)) {
            // Only the missing permissions are reported, not those already granted.
            callback.onDenied(missing.toArray(new String[0]));
            return;
        }
        pending = callback;
        ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The null check also drops a result that arrives after the callback has already been
        // taken.
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionCallback callback = pending;
        pending = null;
        List<String> denied = new ArrayList<>();
        // permissions and grantResults are parallel arrays, so index i of one matches index i of
        // the other.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied.toArray(new String[0]));
        }
    }
}
