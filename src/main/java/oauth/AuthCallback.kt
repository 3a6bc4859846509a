package oauth

import app.error.ErrorInfo

/**
 * Listener of one OAuth login started by [OAuthManager.startAuthorization]: told once, either that
 * a valid access token is available or why the login failed; the manager drops it afterwards.
 */
interface AuthCallback {

    /**
     * A valid access token is stored (it already was, or the code exchange has just stored it).
     */
    fun onAuthSuccess()

    /**
     * The login failed or cannot be done now (no connection, rejected token request, login
     * cancelled by a newer one); [error] describes it for the user.
     */
    fun onAuthFailed(error: ErrorInfo?)
}
