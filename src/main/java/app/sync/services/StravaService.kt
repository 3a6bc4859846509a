package app.sync.services

import oauth.OAuthManager
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Sign-in to Strava, where recorded tracks would be uploaded as activities.
 *
 * Stand-in: Strava sign-in is a third-party login service, which this build does not rebuild; it
 * carries no registered OAuth client for it, so nobody is ever signed in here and no request is
 * sent to Strava. A login answers with an error at once: each step of the authorization throws
 * [UnsupportedOperationException], which [OAuthManager.authorize] catches (it clears the stored
 * tokens and shows the "try again later" message) before it calls [onAuthFinished]. One shared
 * instance, created on first use under the "StravaService" lock by its users.
 */
class StravaService : OAuthManager() {

    /**
     * The login that failed is over: a caller still waiting for its answer is dropped.
     */
    override fun onAuthFinished() {
        callback = null
    }

    override fun getAccessTokenKey(): String = "KEY_S_SERVICE_STRAVA_TOKEN_V2"

    override fun getRefreshTokenKey(): String = "KEY_S_SERVICE_STRAVA_REFRESH_TOKEN_V2"

    override fun getAuthorizationUrl(): HttpUrl {
        throw UnsupportedOperationException(UNAVAILABLE)
    }

    override fun buildTokenRequest(authCode: String?): Request {
        throw UnsupportedOperationException(UNAVAILABLE)
    }

    /**
     * Never reached in practice: no refresh token is ever stored by this stand-in, and the base
     * class sends a refresh only when one is.
     */
    override fun buildRefreshRequest(): Request {
        throw UnsupportedOperationException(UNAVAILABLE)
    }

    companion object {

        /**
         * Shared instance; null until the first user creates it.
         */
        @JvmField
        @Volatile
        var instance: StravaService? = null

        private const val UNAVAILABLE = "Strava sign-in is not available in this build"
    }
}
