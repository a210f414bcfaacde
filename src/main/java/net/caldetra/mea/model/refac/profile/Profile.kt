package net.caldetra.mea.model.refac.profile

/** The user's profile; photo is the picture's path or address. */
class Profile(
        var personEmail: String? = null,
        var firstName: String = "",
        var lastName: String = "",
        var photo: String? = null,
        var ticket: Boolean = false
)
