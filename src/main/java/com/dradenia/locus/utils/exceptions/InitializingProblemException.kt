package com.dradenia.locus.utils.exceptions

/**
 * General exception, thrown when there is error during
 * initialization of some object, function, params.
 */
class InitializingProblemException(msg: String) : Exception(msg) {

    /**
     * An empty companion lets extension functions be called on the class name.
     */
    companion object
}
