package com.dradenia.locus.utils.exceptions

/**
 * Exception thrown when some call is invalid in current context.
 */
class InvalidOperationException(msg: String) : Exception(msg) {
    /**
     * An empty companion lets extension functions be called on the class name.
     */
    companion object
}
