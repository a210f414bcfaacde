/*
 * Button with the shared medium typeface that shows its text as written instead of in capitals.
 */
package net.caldetra.mea.view.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import net.caldetra.mea.util.TypeFaces;

public class MeaButton extends Button {
    public MeaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypeFaces.medium);
        setAllCaps(false);
    }
}
