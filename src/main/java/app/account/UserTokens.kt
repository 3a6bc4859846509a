package app.account

import app.auth4.LocusWorldUser
import app.error.ErrorInfo
import app.resource.Callback2
import app.tokens.getToken

/**
 * Access to the ID token of a signed-in account for requests that carry it (the client info that
 * ClientInfoInterceptor attaches).
 */
object UserTokens {

    /**
     * Gets the ID token of [user] (the stored one while valid, otherwise a refreshed one; always
     * refreshed with [forceRefresh]) and hands it to [callback]. Runs on the calling thread, so the
     * callback has run when this returns. When no token can be had, [Callback2.onFailed] gets an
     * error tagged "UserTokens".
     */
    @JvmStatic
    fun fetchIdToken(user: LocusWorldUser, forceRefresh: Boolean, callback: Callback2<String>) {
        val token = try {
            user.getToken(forceRefresh)
        } catch (e: Exception) {
            callback.onFailed(ErrorInfo(1, "UserTokens").also {
                it.message = "unable to get ID token"
                it.exception = e
            })
            return
        }
        if (token.isNullOrBlank()) {
            callback.onFailed(ErrorInfo(1, "UserTokens").also { it.message = "no ID token for the account" })
        } else {
            callback.onSuccess(token)
        }
    }
}
