package com.dradenia.locus.data.dataStorage

import app.error.ErrorInfo

/**
 * Exception thrown when there is some error writing or reading data to storage.
 * Or any other problems that extends kind of IO look problems fixable by user.
 *
 * @constructor Constructor with exception details.
 */
class StorageException : Exception {

    //************************************************
    // PUBLIC VARIABLES
    //************************************************

    /**
     * Optionally added "custom" error code.
     */
    var errorCode: Int = 0

    /**
     * Customized message to show user instead of standard 'message'.
     * Returns [message] instead if not filled.
     */
    var extraMessage: CharSequence? = null
        get() = if (!field.isNullOrEmpty()) field else message

    //************************************************
    // COMPANION OBJECT
    //************************************************

    companion object {

        /**
         * Fixes the serialized form version. Changing it makes previously serialized instances
         * fail to deserialize.
         */
        private const val serialVersionUID = 1L

        /**
         * Not const, so Java reads it through a static getter. VALUE_2, being const, is inlined
         * into callers at compile time.
         */
        @JvmStatic
        val VALUE_1 = 1

        const val VALUE_2 = 2
    }

    //************************************************
    // CONSTRUCTORS
    //************************************************

    /**
     * Standard constructor with details message.
     *
     * @param detailMessage The detail message for this exception.
     */
    constructor(detailMessage: String) : super(detailMessage)

    /**
     * Constructor with exception details
     *
     * @param detailMessage The detail message for this exception.
     * @param throwable The cause of this exception.
     */
    constructor(detailMessage: String, throwable: Throwable) : super(detailMessage, throwable)

    //************************************************
    // OTHER METHODS
    //************************************************

    /**
     * @return Readable format of exception.
     */
    override fun toString(): String {
        // extraMessage goes through its getter here, so the plain message is printed twice when no
        // custom text is set.
        return ("StorageException [message: " + this.message + ", errorCode: " + errorCode
                + ", extraMessage: " + extraMessage + "]")
    }

    /**
     * @return New object with error code and message of this exception.
     */
    fun write(): ErrorInfo {
        // The getter already falls back to message. Because message itself may be null, this
        // passes empty text instead.
        val result = ErrorInfo(errorCode, null, { this.message = extraMessage ?: "" })
        result.exception = this
        return result
    }

}
