package app.auth4

/**
 * STAND-IN for the account server's auth API. The account server is a sign-in service that this
 * build does not rebuild: [IAuth.getConfirmUserRequestCallback] describes the request the way
 * EmailAuthViewModel asks for it, and [proxyEngine], the only engine there is, refuses every
 * request as "not signed in". Nothing is sent anywhere and nothing ever succeeds.
 */
interface IAuth {

    /** Runs [request]; [fullLogin] asks for a fully signed-in session. Null when nothing answered. */
    fun call(request: AccountRequest, fullLogin: Boolean): AccountResponse?

    companion object {

        /** The request that confirms the user [userId] with the e-mail [email]. */
        fun getConfirmUserRequestCallback(userId: String, email: String): AccountRequest =
            AccountRequest("confirmUser", mapOf("userId" to userId, "email" to email))
    }
}

/** One request to the account server: its [name] and parameters. */
class AccountRequest(val name: String, val params: Map<String, String?>)

/** The account server's answer to one request. */
class AccountResponse(val isSuccessful: Boolean, val message: String?)

/** The engine that refuses every request: no one is signed in on a server. */
object RefusingAccountServer : IAuth {
    override fun call(request: AccountRequest, fullLogin: Boolean): AccountResponse =
        AccountResponse(false, "Not signed in: request '${request.name}' refused")
}

/** The engine that runs the account server's requests. */
val proxyEngine: IAuth = RefusingAccountServer
