/*
 * ImageView subclass with no added behaviour, built from layout XML through its two-argument
 * constructor.
 */
package net.caldetra.mea.view.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MeaIconImageView extends ImageView {
    public MeaIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
