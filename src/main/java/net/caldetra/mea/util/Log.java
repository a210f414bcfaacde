/*
 * Passes debug messages unchanged to android.util.Log under the given tag.
 */
package net.caldetra.mea.util;

public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
