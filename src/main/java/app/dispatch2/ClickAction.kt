package app.dispatch2

/**
 * Result handed to a [ValidationListener], e.g. by the map loader of [MapUtils]: the map was
 * opened ([VALID]) or not, silently ([INVALID]) or with a message to the user ([INVALID_NOTIFY]).
 */
enum class ClickAction {
    /** Done: the map is open. */
    VALID,

    /** Failed, and the user is not told (silent loads). */
    INVALID,

    /** Failed, and the user is told. */
    INVALID_NOTIFY
}
