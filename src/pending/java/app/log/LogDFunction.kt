package app.log

/**
 * Reference to the DEBUG severity log method.
 */
val LOG_D = LogHandler::logD
