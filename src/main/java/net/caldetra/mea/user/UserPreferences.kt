/*
 * Maps a Profile to keys of the user preferences file and back, reading the file afresh on every
 * access.
 */
package net.caldetra.mea.user

import android.content.Context
import net.caldetra.mea.controll.Controller
import net.caldetra.mea.model.refac.profile.Profile

/** The logged-in user's profile, kept in the shared preferences file "user"; null when logged out. */
object UserPreferences {
    private val preferences
        get() = Controller.getInstance().currentActivity.getSharedPreferences("user", Context.MODE_PRIVATE)

    /**
     * The presence of firstName marks a stored profile, because the setter writes it whenever a
     * profile is given; email and photo may come back null.
     */
    var profile: Profile?
        get() = if (!preferences.contains("firstName")) null else Profile(preferences.getString("email", null),
                preferences.getString("firstName", "")!!, preferences.getString("lastName", "")!!,
                preferences.getString("photo", null), preferences.getBoolean("ticket", false))
        set(value) {
            // The file is cleared first, so keys of an earlier profile never linger, and a null
            // value leaves the file empty.
            val editor = preferences.edit().clear()
            if (value != null) {
                editor.putString("email", value.personEmail).putString("firstName", value.firstName).putString("lastName", value.lastName)
                        .putString("photo", value.photo).putBoolean("ticket", value.ticket)
            }
            editor.apply()
        }
}
