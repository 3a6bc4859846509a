package app.log

/**
 * Reference to the INFO severity log method.
 */
val LOG_I = LogHandler::logI
