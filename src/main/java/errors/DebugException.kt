package errors

/**
 * Thrown where the app reaches a state that its callers must have ruled out before (a programming
 * error, not a user or I/O failure), for example opening the store for a map that has no store item.
 */
class DebugException(message: String) : RuntimeException(message)
