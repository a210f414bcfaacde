/*
 * Text view with the shared medium typeface that also keeps the press dimming inherited from
 * MeaRegularTextView.
 */
package net.caldetra.mea.view.customViews.text;

import android.content.Context;
import android.util.AttributeSet;

import net.caldetra.mea.util.TypeFaces;

public class MeaMediumTextView extends MeaRegularTextView {
    public MeaMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypeFaces.medium);
    }
}
