package customauth

import common.UnavailableOAuth
import oauth.OAuthManager

/**
 * Creates the handler of a redirect from the custom sign-in provider (authproviders.CustomAuth).
 */
object CustomAuthHandlers {

    /**
     * A new handler for one redirect. The custom provider is a stand-in ([UnavailableOAuth]): the
     * redirect ends with the "try again later" message.
     */
    @JvmStatic
    fun create(): OAuthManager = UnavailableOAuth(
        "Custom provider",
        "KEY_S_SERVICE_CUSTOM_OAUTH_TOKEN",
        "KEY_S_SERVICE_CUSTOM_OAUTH_REFRESH_TOKEN"
    )
}
