package com.dradenia.brouterwrapper.service.model

import app.ui.helpers.v_2

/**
 * Sealed, so a when over its subclasses can be exhaustive without else.
 */
sealed class GeoJsonResponse(
    @v_2
    val loggingMessage: String,
    @v_2
    val httpStatus: Int,
    @v_2
    open val lorlevikMessage: String
)
