/*
 * Clips everything the view draws to an oval that fills its bounds.
 */
package net.caldetra.mea.view.customViews;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An image view that Glide fills, clipped to a circle.
 */
public class RoundedImageViewGlide extends ImageView {
    public RoundedImageViewGlide(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval uses the view's full width and height, so a square view shows a circle
                // and a non-square one an ellipse.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without this the outline would only shape shadows; clipping is what cuts the image
        // itself.
        setClipToOutline(true);
    }
}
