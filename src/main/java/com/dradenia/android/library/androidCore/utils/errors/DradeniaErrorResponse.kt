package com.dradenia.android.library.androidCore.utils.errors

import java.util.Date

/**
 * Definition of an error response.
 */
data class DradeniaErrorResponse(
        val errorCode: String = "",
        val message: String = "",
        val incidentId: String? = null,
        val time: Date) {

    /**
     * An empty companion object lets extension functions be declared on DradeniaErrorResponse itself.
     */
    companion object
}
