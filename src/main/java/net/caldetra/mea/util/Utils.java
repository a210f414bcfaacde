package net.caldetra.mea.util;

import android.content.Context;
import android.text.Spanned;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.Lifecycle;

public class Utils {

    /**
     * Agrees with the sw600dp resource qualifier that selects the tablet layouts.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Turns an HTML text into what a text view shows.
     */
    public static Spanned prepareContent(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static boolean hasContent(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static boolean isInForeground(AppCompatActivity activity) {
        return activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> enumClass, String name) {
        return Enum.valueOf(enumClass, name);
    }
}
