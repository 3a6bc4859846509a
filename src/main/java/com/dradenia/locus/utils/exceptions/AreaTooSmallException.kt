package com.dradenia.locus.utils.exceptions

/**
 * Thrown when bounds of the requested area are too small.
 */
class AreaTooSmallException(msg: String) : Exception(msg) {
    /**
     * An empty companion lets extension functions be called on the class name.
     */
    companion object
}
