/*
 * Login state means whether UserPreferences holds a profile, and logout clears it.
 */
package net.caldetra.mea.user

object UserManager {
    fun isLoggedIn() = UserPreferences.profile != null

    fun logout() {
        UserPreferences.profile = null
    }
}
