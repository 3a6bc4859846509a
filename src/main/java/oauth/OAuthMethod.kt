package oauth

/**
 * How OAuthManager runs an authorization step (OAuthManager.startAuthorization / processRedirect).
 * Ordinals follow declaration order: SYNC 0, ASYNC 1, ASYNC_WITH_DIALOG 2.
 */
enum class OAuthMethod {

    /** On the calling thread. */
    SYNC,

    /** On the background work dispatcher. */
    ASYNC,

    /** On the current activity, behind a progress dialog (nothing runs without an activity). */
    ASYNC_WITH_DIALOG,
}
