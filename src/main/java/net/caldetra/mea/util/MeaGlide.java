/*
 * Single entry point for starting Glide image requests tied to the given context.
 */
package net.caldetra.mea.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's way to Glide.
 */
public class MeaGlide {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
