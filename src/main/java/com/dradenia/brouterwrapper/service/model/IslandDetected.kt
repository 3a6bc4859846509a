package com.dradenia.brouterwrapper.service.model

/**
 * Reports HTTP 400 and passes lorlevikMessage through to the base class unchanged.
 */
data class IslandDetected(
    val errorCode: Int,
    val message: String,
    override val lorlevikMessage: String
) : GeoJsonResponse("$errorCode, $message", 400, lorlevikMessage) {

    override fun toString(): String {
        return "IslandDetected(errorCode=$errorCode, message=$message, lorlevikMessage=$lorlevikMessage)"
    }
}
