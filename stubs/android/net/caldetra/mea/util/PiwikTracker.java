package net.caldetra.mea.util;

import android.content.Context;

/**
 * Stand-in for the analytics tracker: it only logs the screen views that it is given.
 */
public class PiwikTracker {
    public void trackScreenView(String path, String title, Context context) {
        Log.d("PiwikTracker", "screen view: " + path + (title != null ? " (" + title + ")" : ""));
    }
}
