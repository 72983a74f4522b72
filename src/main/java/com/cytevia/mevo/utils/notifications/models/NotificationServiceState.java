/*
 * Two empty marker classes naming the service's ready and sending-item states.
 */
package com.cytevia.mevo.utils.notifications.models;

public class NotificationServiceState {
    public static class NotificationServiceReady{}
    public static class NotificationServiceSendingItem{}
}
