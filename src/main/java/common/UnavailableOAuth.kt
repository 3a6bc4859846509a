package common

import oauth.OAuthManager
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * OAuth handler of a sign-in service that this build does not carry.
 *
 * Stand-in: third-party sign-in services are not rebuilt, and this build holds no registered OAuth
 * client for [serviceName], so nobody is ever signed in there and no request is sent to it. A
 * login, or a redirect that comes back from the browser, ends with an error at once: each step of
 * the authorization throws [UnsupportedOperationException], which [OAuthManager.authorize] catches
 * (it clears the stored tokens under [accessTokenKey] and [refreshTokenKey] and shows the "try
 * again later" message) before it calls [onAuthFinished].
 */
class UnavailableOAuth(
    private val serviceName: String,
    private val accessTokenKey: String,
    private val refreshTokenKey: String
) : OAuthManager() {

    /**
     * The login that failed is over: a caller still waiting for its answer is dropped.
     */
    override fun onAuthFinished() {
        callback = null
    }

    override fun getAccessTokenKey(): String = accessTokenKey

    override fun getRefreshTokenKey(): String = refreshTokenKey

    override fun getAuthorizationUrl(): HttpUrl {
        throw UnsupportedOperationException(unavailable())
    }

    override fun buildTokenRequest(authCode: String?): Request {
        throw UnsupportedOperationException(unavailable())
    }

    /**
     * Never reached in practice: no refresh token is ever stored here, and the base class sends a
     * refresh only when one is.
     */
    override fun buildRefreshRequest(): Request {
        throw UnsupportedOperationException(unavailable())
    }

    private fun unavailable(): String = "$serviceName sign-in is not available in this build"
}
