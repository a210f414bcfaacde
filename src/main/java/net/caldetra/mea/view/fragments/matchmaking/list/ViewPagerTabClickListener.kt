/*
 * Forwards any click, whatever view was clicked, to the second tab of the current activity's
 * SmartTabLayout.
 */
package net.caldetra.mea.view.fragments.matchmaking.list

import android.view.View
import com.ogaclejapan.smarttablayout.SmartTabLayout
import net.caldetra.mea.controll.Controller
import net.caldetra.mea.employee.R

internal object ViewPagerTabClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        val main = Controller.getInstance().currentActivity
        val tabLayout = main.findViewById<SmartTabLayout>(R.id.viewpagertab)
        // Index 1 is the second tab; the !! throws if there is none.
        tabLayout.getTabAt(1)!!.callOnClick()
    }
}
