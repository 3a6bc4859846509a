package session

import app.error.ErrorInfo
import oauth.AuthCallback

/**
 * Stand-in for the cloud storage's sign-in service (the account session of the geotagged-media /
 * OneDrive module). Sign-in services are not rebuilt here: nobody is ever signed in, a login
 * attempt fails at once through its callback, and a refresh has no session to renew.
 */
class SessionManager private constructor() {

    /** Always false: this stand-in holds no account session. */
    fun isLoggedIn(): Boolean = false

    /**
     * Starts a login; [flags] is the caller's login mode. The stand-in has no sign-in service, so
     * [callback] hears at once that the login failed.
     */
    fun login(callback: AuthCallback, flags: Int) {
        val error = ErrorInfo(-1)
        error.message = "Sign-in is not available (login mode $flags)"
        callback.onAuthFailed(error)
    }

    /** Renews the session's token; with no session there is nothing to renew. */
    fun refresh() {
    }

    companion object {
        private val instance = SessionManager()

        @JvmStatic
        fun getInstance(): SessionManager = instance
    }
}
