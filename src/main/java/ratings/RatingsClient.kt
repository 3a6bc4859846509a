package ratings

import app.error.ErrorInfo
import app.resource.FileItem
import app.resource.ResourceError
import app.resource.ResourceSuccess
import com.dradenia.kmp.logger.LogTagGenerator
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray

/**
 * Loads GCVote ratings of geocaches by their codes (blocking; callers run it off the main thread).
 * Gives ResourceSuccess with the list of [Rating]s the service knows (caches without a rating are
 * left out) or ResourceError.
 * From its callers: no file of this version gives the service's address or its response, so the
 * host is a placeholder under the reserved `.example` domain, and the response is read as a JSON
 * array of this version's own Rating model (keys "code", "average", "votes", "userVote"). A
 * response that cannot be read fails with "GcVote: unable to parse response (...)", as the
 * first commit words it.
 */
object RatingsClient {

    /** Placeholder address of the GCVote service (no file gives the real one). */
    private const val BASE_URL = "https://gcvote.example/votes"

    private val client by lazy { OkHttpClient() }

    @JvmStatic
    fun fetch(codes: List<String>): FileItem {
        if (codes.isEmpty()) {
            return ResourceSuccess(null, emptyList<Rating>())
        }
        val url = BASE_URL.toHttpUrl().newBuilder()
            .addQueryParameter("codes", codes.joinToString(","))
            .build()
        val body = try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) {
                    return ResourceError(ErrorInfo(response.code, LogTagGenerator.getTag(null)).apply {
                        message = "GcVote: HTTP ${response.code}"
                    })
                }
                response.body?.string() ?: ""
            }
        } catch (e: Exception) {
            return ResourceError(ErrorInfo(-1, LogTagGenerator.getTag(null)).apply {
                message = "GcVote: request failed (${e.javaClass.simpleName})"
                exception = e
            })
        }
        return try {
            val array = JSONArray(body)
            val ratings = ArrayList<Rating>(array.length())
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                ratings.add(
                    Rating(
                        item.getString("code"),
                        item.getDouble("average").toFloat(),
                        item.getInt("votes"),
                        item.optDouble("userVote", -1.0).toFloat()
                    )
                )
            }
            ResourceSuccess(null, ratings)
        } catch (e: Exception) {
            ResourceError(ErrorInfo(-1, LogTagGenerator.getTag(null)).apply {
                message = "GcVote: unable to parse response (${e.javaClass.simpleName})"
                exception = e
            })
        }
    }
}
