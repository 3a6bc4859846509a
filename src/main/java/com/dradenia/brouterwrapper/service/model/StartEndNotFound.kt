package com.dradenia.brouterwrapper.service.model

/**
 * Gives status 400; unlike TileMissing, lorlevikMessage is left out of the message text.
 */
data class StartEndNotFound(
        val errorCode: Int,
        val message: String,
        override val lorlevikMessage: String
) : GeoJsonResponse("$errorCode, $message", 400, lorlevikMessage)
