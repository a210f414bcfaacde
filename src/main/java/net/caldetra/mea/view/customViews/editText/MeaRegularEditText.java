/*
 * EditText subclass with no added behaviour, built from layout XML through its two-argument
 * constructor.
 */
package net.caldetra.mea.view.customViews.editText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MeaRegularEditText extends EditText {
    public MeaRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
