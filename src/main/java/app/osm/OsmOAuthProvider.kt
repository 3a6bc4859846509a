package app.osm

import android.util.Base64
import app.context.ResourceUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import oauth.OAuthManager
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import weltatra.android.locus.R
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * OAuth 2 authorization (code flow with PKCE) for the OpenStreetMap API: uploads of GPX tracks and
 * OSM notes. One shared instance, created on first use under the "OsmHandler" lock by its users.
 */
class OsmOAuthProvider : OAuthManager() {

    /**
     * PKCE code verifier of the last authorization URL; the code exchange sends it back.
     */
    private var pkceVerifier: String = ""

    /**
     * The failed authorization can no longer be completed, so its verifier is dropped.
     */
    override fun onAuthFinished() {
        pkceVerifier = ""
    }

    override fun getAccessTokenKey(): String = "KEY_S_SERVICE_OSM_OAUTH2_TOKEN"

    override fun getRefreshTokenKey(): String = "KEY_S_SERVICE_OSM_OAUTH2_REFRESH_TOKEN"

    override fun getAuthorizationUrl(): HttpUrl {
        // Each call makes a new verifier, so only the latest authorization URL can be completed.
        val random = ByteArray(64)
        SecureRandom().nextBytes(random)
        // URL-safe Base64 without padding and line wraps
        val verifier = Base64.encodeToString(random, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        pkceVerifier = verifier
        val digest = MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII))
        val challenge = Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        return AUTHORIZE_ENDPOINT.toHttpUrl().newBuilder()
            .addQueryParameter("response_type", "code")
            .addQueryParameter("client_id", clientId())
            .addQueryParameter("redirect_uri", REDIRECT_URI)
            .addQueryParameter("scope", SCOPES)
            .addQueryParameter("code_challenge_method", "S256")
            .addQueryParameter("code_challenge", challenge)
            .build()
    }

    override fun buildTokenRequest(authCode: String?): Request {
        // client_id and redirect_uri must match those of the authorization URL.
        val body = FormBody.Builder()
            .add("grant_type", "authorization_code")
            .add("code", authCode ?: "")
            .add("client_id", clientId())
            .add("redirect_uri", REDIRECT_URI)
            .add("code_verifier", pkceVerifier)
            .build()
        return HttpUtils.newRequestBuilder(TOKEN_ENDPOINT).post(body).build()
    }

    override fun buildRefreshRequest(): Request {
        val body = FormBody.Builder()
            .add("grant_type", "refresh_token")
            .add("refresh_token", getRefreshToken())
            .add("client_id", clientId())
            .build()
        return HttpUtils.newRequestBuilder(TOKEN_ENDPOINT).post(body).build()
    }

    private fun clientId(): String = ResourceUtils.getStringRes(R.string.osm_oauth_client_id)

    /**
     * Whether an access token is stored, i.e. the user has signed in to OSM.
     */
    fun isAuthorized(): Boolean = hasAccessToken()

    /**
     * Value of the Authorization header for OSM API requests: the stored access token.
     */
    fun authorizationHeader(): String = "Bearer " + getAccessToken()

    /**
     * Runs [task], which sends its request with the stored access token and returns false only
     * when OSM rejects the token (HTTP 401). The token is then refreshed and the task run again,
     * at most [retries] times. Returns whether the task finished with its token accepted.
     */
    fun execute(task: () -> Boolean, retries: Int): Boolean {
        var left = retries
        while (true) {
            if (task()) {
                return true
            }
            if (left <= 0 || !refreshToken()) {
                return false
            }
            left--
        }
    }

    companion object {

        /**
         * Shared instance; null until the first user creates it.
         */
        @JvmField
        @Volatile
        var instance: OsmOAuthProvider? = null

        const val AUTHORIZE_ENDPOINT = "https://www.openstreetmap.org/oauth2/authorize"
        const val TOKEN_ENDPOINT = "https://www.openstreetmap.org/oauth2/token"

        /**
         * The app's OAuth callback for OSM (the redirect handler routes it here).
         */
        const val REDIRECT_URI = "locus://oauth.callback/osm"

        /**
         * Reading the user's details, uploading GPX tracks and writing notes.
         */
        const val SCOPES = "read_prefs write_gpx write_notes"
    }
}
