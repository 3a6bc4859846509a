package app.callback

/**
 * Action run once a request has succeeded (for example a purchase), before the screen that asked
 * for it is refreshed.
 */
typealias ResultListener = () -> Unit
