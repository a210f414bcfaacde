package net.caldetra.mea.view.fragments.globalSetup.password

import net.caldetra.mea.controll.refac.ServerConnection
import net.caldetra.mea.model.refac.general.user.PasswordRequest
import org.json.JSONObject

/** Sets a new password at the server with a token that it issued. */
object PasswordController {

    /**
     * success gets the status code; failure gets the status code (4241 and 4242 for the sub-codes of
     * 424: password used already, password not allowed), the error, and whether the server could not
     * be reached.
     */
    fun sendNewPassword(request: PasswordRequest, success: (Int) -> Unit, failure: (Int, String, Boolean) -> Unit) {
        val form = mapOf("token" to request.token, "password" to request.password, "repeat" to request.repeat)
        ServerConnection.request("/password", form) { code, body, error ->
            when {
                code == 200 -> success(code)
                error != null -> failure(0, error.toString(), true)
                code == 424 -> failure(JSONObject(body).getInt("code"), body, false)
                else -> failure(code, body, false)
            }
        }
    }
}
