package app.tokens

import app.auth4.LocusWorldUser
import app.context.AppContextHolder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import weltatra.android.locus.R

/**
 * Address where a refresh token is exchanged for a new ID token (the same exchange the account
 * code does for a signed-in user).
 */
private const val TOKEN_URL = "https://securetoken.googleapis.com/v1/token"

/**
 * A stored token that expires within this time is refreshed before use, so a request does not
 * leave with a token that runs out on the way.
 */
private const val EXPIRY_MARGIN_MS = 60_000L

/**
 * Client used only for the token exchange. It must not be the authenticated client itself: its
 * interceptor would call back here.
 */
private val tokenClient: OkHttpClient by lazy {
    OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
}

/** One exchange at a time, so parallel requests do not each spend the refresh token. */
private val refreshLock = Any()

/**
 * ID token of this user, to be sent as a bearer token.
 *
 * Without [forceRefresh] the stored [LocusWorldUser.idToken] is returned while it is valid (it is
 * not blank and [LocusWorldUser.expiresAt] is unknown or more than a minute ahead). Otherwise, and
 * always with [forceRefresh] (the server refused the token), the stored
 * [LocusWorldUser.refreshToken] is exchanged for a new ID token; the user's idToken, refreshToken
 * and expiresAt are updated in place.
 *
 * Runs the network exchange on the calling thread (callers are OkHttp interceptors).
 *
 * @return the token, or null when none can be had (no refresh token, network or server error)
 */
fun LocusWorldUser.getToken(forceRefresh: Boolean): String? {
    if (!forceRefresh && isStoredTokenValid(this)) {
        return idToken
    }
    synchronized(refreshLock) {
        // another thread may have refreshed the token while this one waited
        if (!forceRefresh && isStoredTokenValid(this)) {
            return idToken
        }
        return refreshIdToken(this)
    }
}

private fun isStoredTokenValid(user: LocusWorldUser): Boolean {
    val token = user.idToken
    if (token.isNullOrBlank()) {
        return false
    }
    // expiresAt 0 means the expiry is not known: the token is tried, and a 401 forces a refresh
    return user.expiresAt <= 0L || user.expiresAt - EXPIRY_MARGIN_MS > System.currentTimeMillis()
}

private fun refreshIdToken(user: LocusWorldUser): String? {
    val refreshToken = user.refreshToken
    if (refreshToken.isNullOrBlank()) {
        logWarning("getToken(), no refresh token for user ${user.uidAs}", null)
        return null
    }
    return try {
        val url = TOKEN_URL.toHttpUrl().newBuilder()
            .addQueryParameter("key", AppContextHolder.app.getString(R.string.google_api_key))
            .build()
        val request = Request.Builder()
            .url(url)
            .post(
                FormBody.Builder()
                    .add("grant_type", "refresh_token")
                    .add("refresh_token", refreshToken)
                    .build()
            )
            .build()
        tokenClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                logWarning("getToken(), refresh failed, ${response.code}: ${response.message}", null)
                return null
            }
            val json = JSONObject(response.body?.string() ?: "")
            val newToken = json.optString("id_token")
            if (newToken.isBlank()) {
                logWarning("getToken(), refresh answer holds no token", null)
                return null
            }
            user.idToken = newToken
            json.optString("refresh_token").takeIf { it.isNotBlank() }?.let { user.refreshToken = it }
            // expires_in is given in seconds (as a string)
            val expiresIn = json.optString("expires_in").toLongOrNull() ?: 0L
            user.expiresAt = if (expiresIn > 0L) System.currentTimeMillis() + expiresIn * 1000L else 0L
            newToken
        }
    } catch (e: Exception) {
        logWarning("getToken(), refresh failed", e)
        null
    }
}

private fun logWarning(message: String, e: Throwable?) {
    val category = LogCategory.CORE
    if (category.minPriority.value <= 5) {
        (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), message, e)
    }
}
