package authproviders

/**
 * Sign-in through a custom OAuth provider, whose redirects start with [callbackPrefix]
 * (DeviceUtils.handleOAuthRedirect hands them to customauth.CustomAuthHandlers).
 *
 * Stand-in: this build carries no custom sign-in provider, so its prefix is blank, and
 * handleOAuthRedirect skips a blank prefix; every redirect goes on to the other providers.
 */
object CustomAuth {

    /**
     * Redirect-URL prefix of the custom provider; blank while none is configured.
     */
    @JvmStatic
    val callbackPrefix: String = ""
}
