package apierrors

/**
 * Thrown when an API intent does not hold the data a request needs, or holds it in a form that
 * cannot be read.
 */
class IntentReadException(message: String, cause: Throwable? = null) : Exception(message, cause)
