/*
 * Names the kinds of notification that the app tells apart.
 */
package net.caldetra.mea.constants;

public class NotificationConst {
    public enum eNotificationType {
        CHAT, BEACON, NEWS, PUSH, REMINDER, SYSTEM
    }
}
