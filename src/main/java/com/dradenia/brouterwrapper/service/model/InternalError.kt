/*
 * Internal failure response that always reports HTTP 500 and an empty lorlevik message.
 */
package com.dradenia.brouterwrapper.service.model

/**
 * The logging message joins code, message and cause, e.g. errorCode 7, internalMessage "x", no
 * cause gives "7, x, caused by: null".
 */
data class InternalError(
    val errorCode: Int,
    val internalMessage: String,
    val cause: Throwable? = null
) : GeoJsonResponse("$errorCode, $internalMessage, caused by: $cause", 500, "") {

    override fun toString(): String {
        return "InternalError(errorCode=$errorCode, internalMessage=$internalMessage, cause=$cause)"
    }
}
