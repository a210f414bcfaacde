package net.caldetra.mea.controll.refac

import android.os.Handler
import android.os.Looper
import net.caldetra.mea.settings.GlobalPreferences
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * Requests to the event platform's server at GlobalPreferences' serverUrl. Each runs off the main
 * thread; its answer (status code and body, or code 0 and the error when the server can't be
 * reached) comes back on the main thread.
 */
object ServerConnection {
    private val executor = Executors.newCachedThreadPool()

    /** A GET without form, else a POST of the form's fields. */
    fun request(path: String, form: Map<String, String>?, answer: (Int, String, IOException?) -> Unit) {
        val url = URL(GlobalPreferences.getInstance().serverUrl + path)
        executor.execute {
            var code = 0
            var body = ""
            var error: IOException? = null
            try {
                val connection = url.openConnection() as HttpURLConnection
                connection.connectTimeout = 5000
                if (form != null) {
                    connection.doOutput = true
                    connection.outputStream.use { out ->
                        out.write(form.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray())
                    }
                }
                code = connection.responseCode
                body = (if (code < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() } ?: ""
            } catch (e: IOException) {
                error = e
            }
            Handler(Looper.getMainLooper()).post { answer(code, body, error) }
        }
    }
}
