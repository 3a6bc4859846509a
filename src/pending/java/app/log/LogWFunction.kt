package app.log

/**
 * Reference to the WARNING severity log method.
 */
val LOG_W = LogHandler::logW
