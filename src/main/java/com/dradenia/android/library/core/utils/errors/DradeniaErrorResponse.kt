package com.dradenia.android.library.core.utils.errors

import java.util.Date

/**
 * Class representing error response data.
 */
data class DradeniaErrorResponse(
    val errorCode: String = "",
    val message: String = "",
    val incidentId: String? = null,
    val time: Date
) {
    /**
     * The empty companion lets extension functions be declared on DradeniaErrorResponse.Companion.
     */
    companion object
}
