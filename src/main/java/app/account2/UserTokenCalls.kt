package app.account2

import app.auth4.LocusWorldUser
import app.tokens.getToken

/**
 * The ID token of [user] for a bearer Authorization header ([getToken]: the stored token while it
 * is valid, else a refreshed one; [forceRefresh] always refreshes). Null when none can be had.
 */
fun getIdToken2(user: LocusWorldUser, forceRefresh: Boolean): String? = user.getToken(forceRefresh)
