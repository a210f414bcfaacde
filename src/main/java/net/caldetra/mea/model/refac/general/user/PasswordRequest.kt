package net.caldetra.mea.model.refac.general.user

/** A new password for the account that the token was issued for, entered twice. */
class PasswordRequest(val token: String, val password: String, val repeat: String)
