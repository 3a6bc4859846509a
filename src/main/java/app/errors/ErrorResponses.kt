package app.errors

import com.dradenia.android.library.androidCore.utils.errors.DradeniaErrorResponse
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Parses the JSON error body of the server ({"errorCode": .., "message": .., "incidentId": ..,
 * "time": ..}) into a [DradeniaErrorResponse]. A blank or malformed body gives null. A missing
 * text field gives its default ("" or null); a missing or unreadable time gives the current time.
 */
fun DradeniaErrorResponse.Companion.parse(text: String): DradeniaErrorResponse? {
    if (text.isBlank()) {
        return null
    }
    val json = try {
        JSONObject(text)
    } catch (e: JSONException) {
        return null
    }
    val incidentId = if (json.isNull("incidentId")) null else json.optString("incidentId")
    return DradeniaErrorResponse(
        errorCode = if (json.isNull("errorCode")) "" else json.optString("errorCode"),
        message = if (json.isNull("message")) "" else json.optString("message"),
        incidentId = incidentId,
        time = parseErrorTime(json)
    )
}

/**
 * The time of the error: epoch milliseconds as a number, or an ISO-8601 UTC text.
 */
private fun parseErrorTime(json: JSONObject): Date {
    if (json.isNull("time")) {
        return Date()
    }
    val value = json.opt("time")
    if (value is Number) {
        return Date(value.toLong())
    }
    val text = value.toString()
    for (pattern in arrayOf("yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss")) {
        val format = SimpleDateFormat(pattern, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        try {
            return format.parse(text) ?: continue
        } catch (e: ParseException) {
            // try the next form
        } catch (e: IllegalArgumentException) {
            // pattern letter not supported on this runtime, try the next form
        }
    }
    return Date()
}
