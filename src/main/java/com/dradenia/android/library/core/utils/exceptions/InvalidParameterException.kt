package com.dradenia.android.library.core.utils.exceptions

/**
 *  Exception thrown when an input parameter is not valid.
 */
class InvalidParameterException(msg: String) : Exception(msg) {

    companion object {
        /**
         * Fixed serialization version, so serialized instances stay readable after changes to this
         * class; keep the value unchanged.
         */
        private const val serialVersionUID: Long = 8842035746636414561L
    }

}
