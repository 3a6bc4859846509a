/*
 * Sealed response base holding a logging message, HTTP status and lorlevik message, each marked
 * @JsonIgnore.
 */
package com.dradenia.brouterwrapper.service.model

import com.fasterxml.jackson.annotation.JsonIgnore

sealed class GeoJsonResponse(
    @JsonIgnore
    val loggingMessage: String,
    @JsonIgnore
    val httpStatus: Int,
    @JsonIgnore
    open val lorlevikMessage: String
)
