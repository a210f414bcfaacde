package net.caldetra.mea.util

import android.view.View
import net.caldetra.mea.util.localization.L
import net.caldetra.mea.util.localization.LKey

class PersonFilterHelper {
    companion object {
        /** The filter's name, and whether it is chosen as its checkmark shows. */
        fun getFilterDescription(name: String, checkmark: View): String =
                name + ", " + L.get(if (checkmark.visibility == View.VISIBLE) LKey.GENERAL_LBL_SELECTED else LKey.GENERAL_LBL_NOT_SELECTED)
    }
}
