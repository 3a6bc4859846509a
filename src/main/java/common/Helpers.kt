package common

import oauth.OAuthManager

/**
 * Shared handlers of the sign-in redirects that DeviceUtils.handleOAuthRedirect routes.
 */
object Helpers {

    // Facebook's handler, created on the first redirect
    @Volatile
    private var facebook: OAuthManager? = null

    /**
     * Handler of the Facebook sign-in redirect ("locus://oauth.callback/facebook"); one shared
     * instance, created on first use. Facebook sign-in is a stand-in ([UnavailableOAuth]): the
     * redirect ends with the "try again later" message.
     */
    @JvmStatic
    fun facebookHandler(): OAuthManager {
        facebook?.let { return it }
        synchronized(this) {
            return facebook ?: UnavailableOAuth(
                "Facebook",
                "KEY_S_SERVICE_FACEBOOK_OAUTH_TOKEN",
                "KEY_S_SERVICE_FACEBOOK_OAUTH_REFRESH_TOKEN"
            ).also { facebook = it }
        }
    }
}
