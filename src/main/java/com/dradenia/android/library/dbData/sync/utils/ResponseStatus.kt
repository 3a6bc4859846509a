/*
 * Immutable status value; text fields default to empty, but time has no default.
 */
package com.dradenia.android.library.dbData.sync.utils

import java.util.Date

data class ResponseStatus(
    val message: String = "",
    val errorCode: String = "",
    val incidentId: String = "",
    val time: Date
)
