package com.dradenia.android.library.dbData.domain.model.filter.old

import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import json.JsonObject
import org.json.JSONException
import parser.JsonParser
import app.locus.background.PaidStorage

/**
 * Base of filters whose parameters are stored as JSON under their own preference key.
 */
abstract class AFilter(
    private val prefKey: String
) {
    /**
     * A non-empty params string is loaded instead of the stored preference; otherwise the
     * preference under prefKey is read, and an empty result loads nothing.
     */
    fun initialize(params: String = "") {
        if (params.isNotEmpty()) {
            // load already saved parameter
            loadFilter(params)
        } else {
            // fetch parameter stored under the preference key
            loadFilter(PaidStorage.prim.getPref("", prefKey) as String)
        }
    }

    private fun loadFilter(params: String) {
        // check parameters
        try {
            // An empty string skips setFilter entirely, so every field keeps its current value.
            if (params.isNotEmpty()) {
                // decode Json, use empty object if nothing was decoded
                setFilter(JsonParser.parseObject(-8193, params) ?: JsonObject())
            }
        } catch (e: JSONException) {
            // A parse failure is only logged and the fields keep their previous values.
            val category = LogCategory.DEFAULT
            // 6 is the priority of errors
            if (category.minLevel.priority <= 6) {
                val logger: ILogger = Logger.customLogger ?: LoggerDefault
                logger.error(Logger.createTag(category, null), "loadFilter($params), invalid parameters", e)
            }
        }
    }

    /**
     * Every reader then falls back to its default, returning each field to its neutral state.
     */
    fun reset() {
        setFilter(JsonObject())
    }

    abstract fun setFilter(filter: JsonObject)

    companion object
}
