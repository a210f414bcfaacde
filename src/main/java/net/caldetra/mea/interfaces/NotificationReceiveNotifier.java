/*
 * Called for each registered screen by NotificationController.notifyNotificationReceived.
 */
package net.caldetra.mea.interfaces;

public interface NotificationReceiveNotifier {
    void onNotificationReceived();
}
