package app.drive

import oauth.OAuthManager

/** Refreshes the login's expired access token; true when a new one was stored. */
internal fun OAuthManager.refreshOAuth(): Boolean = refreshToken()

/** The login's stored access token. */
internal val OAuthManager.accessToken: String
    get() = getAccessToken()
