/*
 * Holds permission names as string constants: one under the app's own package, two from the
 * android.permission namespace.
 */
package com.talririo.lovehousejz.nineyou;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.talririo.lovehousejz.nineyou.permission.JPUSH_MESSAGE";
    public static final String MOUNT_UNMOUNT_FILESYSTEMS="android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
    public static final String WRITE_SETTINGS="android.permission.WRITE_SETTINGS";
  }
}
