package net.caldetra.mea.view.customViews.text;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shows icon glyphs; the icon font is not part of this project, so the glyphs show in the system font.
 */
public class MeaCostumIconTextView extends MeaRegularTextView {
    public MeaCostumIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
