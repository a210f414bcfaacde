/*
 * Typefaces created once when the class loads and shared by views and adapters.
 */
package net.caldetra.mea.util;

import android.graphics.Typeface;

public class TypeFaces {
    public static final Typeface medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    public static final Typeface bold = Typeface.DEFAULT_BOLD;
}
