package net.caldetra.mea.controll.refac

import net.caldetra.mea.database.customQueries.NotificationQueries
import net.caldetra.mea.model.refac.notification.Notification
import org.json.JSONArray
import java.net.URLEncoder

/**
 * The notifications of a convention at the server: fetching them into the database and sending
 * which of them are read.
 */
object NotificationController {

    /** Stores what the server holds; success gets the notifications that were new. */
    fun fetchNotifications(convention: String, success: (List<Notification>) -> Unit, failure: (String) -> Unit) {
        ServerConnection.request(path(convention), null) { code, body, error ->
            if (code == 200) {
                val array = JSONArray(body)
                val received = (0 until array.length()).map { array.getJSONObject(it) }.map {
                    Notification(it.getLong("id"), it.getString("type"), it.getString("title"), it.getString("text"), it.getLong("date"), false)
                }.filter { NotificationQueries.getInstance().insert(convention, it) }
                if (received.isNotEmpty()) {
                    net.caldetra.mea.controll.NotificationController.getInstance().notifyNotificationReceived()
                }
                success(received)
            } else {
                failure(error?.toString() ?: body)
            }
        }
    }

    /** Sends the ids of the read notifications; failure gets the status code, 0 without connection. */
    fun sendNotificationReadStatus(convention: String, success: (String) -> Unit, failure: (Int) -> Unit) {
        val ids = NotificationQueries.getInstance().getReadIds(convention).joinToString(",")
        ServerConnection.request(path(convention) + "/read", mapOf("ids" to ids)) { code, body, _ ->
            if (code == 200) success(body) else failure(code)
        }
    }

    private fun path(convention: String) = "/conventions/" + URLEncoder.encode(convention, "UTF-8") + "/notifications"
}
