/*
 * Contract between ProfileOverviewFragment and its view. The fragment sets the user fields and the
 * listener, then calls initializeView, and the view reports each button tap through one listener
 * method.
 */
package net.caldetra.mea.view.fragments.profile.overview

import androidx.fragment.app.FragmentManager

interface IProfileOverviewView {
    var viewListener: IProfileOverviewViewListener?
    var userName: String
    var userTicketAvailable: Boolean
    var userImagePath: String?

    fun initializeView(manager: FragmentManager)

    interface IProfileOverviewViewListener {
        fun onProfileClicked()
        fun onTicketClicked()
        fun onBadgeClicked()
        fun onCredentialsClicked()
        fun onPrivacyClicked()
        fun onTagsClicked()
    }
}
