/*
 * Pairs an error-info response with an optional typed entity, null by default.
 */
package com.dradenia.android.library.dbData.sync.data.network.model.results

import app.error.ErrorInfo

data class ResponseResult<R>(
	val response: ErrorInfo,
	val entity: R? = null
)
