/*
 * Fans out news of new notifications: screens register a listener, and notifyNotificationReceived
 * calls each one on the caller's thread.
 */
package net.caldetra.mea.controll;

import java.util.ArrayList;
import java.util.List;

import net.caldetra.mea.interfaces.NotificationReceiveNotifier;

/**
 * Tells the screens that listen when new notifications arrived.
 */
public class NotificationController {

    private static final NotificationController sInstance = new NotificationController();
    private final List<NotificationReceiveNotifier> mListeners = new ArrayList<>();

    public static NotificationController getInstance() {
        return sInstance;
    }

    public void addNotificationReceiveNotifierListener(NotificationReceiveNotifier listener) {
        mListeners.add(listener);
    }

    public void removeNotificationReceiveNotifierListener(NotificationReceiveNotifier listener) {
        mListeners.remove(listener);
    }

    public void notifyNotificationReceived() {
        // Iterates over a copy so that a listener may unregister itself during the call without
        // breaking the loop.
        for (NotificationReceiveNotifier listener : new ArrayList<>(mListeners)) {
            listener.onNotificationReceived();
        }
    }
}
