/*
 * Stands in for the device's notification service in Robolectric: like Android, it refuses a
 * notification without a valid small icon with an IllegalArgumentException from notify, which
 * Robolectric's own shadow leaves out. robolectric.properties loads it for the start and the tests.
 */
package com.unity3d.player;

import android.app.Notification;
import android.app.NotificationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

@Implements(NotificationManager.class)
public class ShadowDeviceNotificationManager extends ShadowNotificationManager {
    @Implementation
    @Override
    protected void notify(String tag, int id, Notification notification) {
        if (notification.getSmallIcon() == null) {
            throw new IllegalArgumentException("Invalid notification (no valid small icon): " + notification);
        }
        super.notify(tag, id, notification);
    }
}
