/*
 * Builds a notification builder with the given text as title, the primary dark color, a cloud
 * upload icon and public visibility, and holds fixed ids for two firmware notifications.
 */
package com.cytevia.mevo.utils;

import android.app.Notification;
import android.content.Context;

import com.cytevia.mevo.R;

public class NotificationUtil {
    public static class FirmwareNotifications {
        public static final int AVR_NOTIFICATION_CODE = 9001;
        public static final int DSP_NOTIFICATION_CODE = 9002;
    }

    public static Notification.Builder getNotification(Context context, String text) {

        return new Notification.Builder(context).setContentTitle(text)
                .setColor(context.getResources().getColor(R.color.colorPrimaryDark))
                .setSmallIcon(R.drawable.ic_cloud_upload_white)
                .setVisibility(Notification.VISIBILITY_PUBLIC);
    }
}
