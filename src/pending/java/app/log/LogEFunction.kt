package app.log

/**
 * Reference to the ERROR severity log method.
 */
val LOG_E = LogHandler::logE
