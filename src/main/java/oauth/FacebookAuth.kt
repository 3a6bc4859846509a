package oauth

/**
 * Sign-in through the social network account offered beside Google and e-mail on the sign-in
 * screen. One shared instance is kept in [instance] (created by
 * IntentApiHelper.getSharedInstance()).
 *
 * The network's login SDK is not on this build's class path, so this is a plain stand-in: no
 * login can be started. [startLogin] answers its callback at once with an error, so the sign-in
 * screen drops its progress state; [reset] (called before a logout) forgets a login that is still
 * waiting for its answer.
 */
class FacebookAuth {

    /**
     * Result of a login started by [startLogin]: exactly one of the three is called.
     */
    interface LoginCallback {

        /** Login finished; [accessToken] is the network's token for the signed-in user. */
        fun onSuccess(accessToken: String)

        /** The user left the login screen. */
        fun onCancel()

        /** The login failed or could not start. */
        fun onError(error: Exception)
    }

    // callback of the login that is waiting for its answer
    private var pending: LoginCallback? = null

    // request code of that login
    private var pendingRequestCode = 0

    /**
     * Start a login; [requestCode] identifies the result the login activity returns.
     */
    fun startLogin(callback: LoginCallback, requestCode: Int) {
        pending = callback
        pendingRequestCode = requestCode
        // no login SDK: the login ends right here with an error
        val waiting = pending ?: return
        pending = null
        waiting.onError(UnsupportedOperationException("Sign-in with this account type is not available in this build"))
    }

    /**
     * Forget any login that is still waiting for its answer.
     */
    fun reset() {
        pending = null
        pendingRequestCode = 0
    }

    companion object {

        /**
         * Shared instance, created on first use by IntentApiHelper.getSharedInstance().
         */
        @JvmField
        var instance: FacebookAuth? = null
    }
}
