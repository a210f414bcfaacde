package net.caldetra.mea.view.customViews.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that dims while pressed, unless disableColorChange was called.
 */
public class MeaRegularTextView extends TextView {

    /**
     * True until disableColorChange is called; checked on every drawable state change.
     */
    private boolean mColorChange = true;

    public MeaRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeaRegularTextView(Context context) {
        super(context);
    }

    public void disableColorChange() {
        mColorChange = false;
        // Resets alpha, so a view switched off while pressed does not stay at half opacity.
        setAlpha(1f);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every drawable state change, including press and release: pressed gives alpha
        // 0.5, released gives 1.
        if (mColorChange) {
            setAlpha(isPressed() ? 0.5f : 1f);
        }
    }
}
