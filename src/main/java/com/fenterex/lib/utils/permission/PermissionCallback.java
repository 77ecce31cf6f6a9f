/*
 * Receives a permission request's outcome: granted, or the names that were denied.
 */
package com.fenterex.lib.utils.permission;

/**
 * 权限申请结果
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String[] permissions);
}
