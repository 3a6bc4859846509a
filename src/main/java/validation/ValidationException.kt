package validation

/**
 * Input of an operation was rejected; the [message] is meant for the user (DataExporter shows it
 * as a toast instead of the generic error when it is not blank).
 */
class ValidationException(message: String?) : Exception(message)
