/*
 * Reads an optional key=value text file, config.txt under LocusUtils.rootPath, once when the
 * object is first initialised, and copies recognised settings into preferences. The init block
 * walks the file line by line and skips blank lines, lines starting with '#', lines without
 * exactly one '=' and lines with an empty key or value. Only the key support_variable_depth is
 * acted on, and it feeds supportVariableDepth. Any exception is logged through logDe and
 * swallowed.
 */
package com.dradenia.locus.settings

import android.text.TextUtils
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.File
import java.util.StringTokenizer
import app.file.FileUtils
import app.file.StorageFile
import app.convert.LooseValueParser
import app.locus.util2.LocusUtils

/**
 * Utility class for loading configuration file.
 */
object ConfigLoader {

    /** Preference for variable depth support. */
    @JvmField
    val supportVariableDepth = PrefBoolean(
        cKey = "KEY_B_SUPPORT_VARIABLE_DEPTH2",
        defVal = false
    )

    // init
    init {
        // load configuration file
        try {
            logMe("loadConfig()")
            val stFile = StorageFile(File(LocusUtils.rootPath, "config.txt"))
            // A missing file is not an error: nothing is written, and supportVariableDepth keeps
            // whatever value it already had.
            if (!stFile.exists(false)) {
                logMe("loadConfig(), configuration file not exist")
            } else {
                // get content of file
                val bytes = FileUtils.loadBytes2(stFile)
                if (bytes != null && bytes.isNotEmpty()) {
                    val data = String(bytes, Charsets.UTF_8)

                    // parse content into tokens
                    val st = StringTokenizer(data, "\n")
                    // Lines are split on '\n' only; a trailing '\r' from CRLF files is removed by
                    // the trim below, because every char up to ' ' is stripped.
                    while (st.hasMoreTokens()) {
                        val s = st.nextToken()
                        val tr = s.trim { it <= ' ' }
                        if (tr.isEmpty()) {
                            // ignore empty lines
                            continue
                        }

                        if (tr.startsWith("#", false)) {
                            // ignore commented lines
                            continue
                        }

                        // Every '=' splits, so "a=b=c" gives three tokens and is skipped, while
                        // "a=" gives two and is then rejected by the empty value check.
                        val tokens = tr.split('=')
                        if (tokens.size != 2) {
                            // ignore wrong lines
                            continue
                        }

                        // parse tokens
                        val key = tokens[0].trim { it <= ' ' }
                        val value = tokens[1].trim { it <= ' ' }
                        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                            // invalid data
                            continue
                        }

                        // save data
                        when(key) {
                            "support_variable_depth" -> {
                                // Unparseable values become false; key matching is case-sensitive,
                                // and a repeated key overwrites the earlier one, so the last
                                // occurrence wins.
                                supportVariableDepth.setValueWithDefaults(
                                    value = LooseValueParser.parseBooleanOr(value, false)
                                )
                            }
                        }
                    }
                } else {
                    logMe("loadConfig(), configuration file is empty")
                }
            }
        } catch (e: Exception) {
            // An exception stops parsing, but values already set by earlier lines stay.
            logDe("loadConfig()", e)
        }
    }

    // debug message, written only if the category allows debug level
    private fun logMe(message: String) {
        val category = LogCategory.GENERAL
        // A priority above 3, e.g. 4, drops the message; a null Logger.instance falls back to
        // LoggerDefault.
        if (category.logLevel.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.createTag(category, null), message, null)
        }
    }

    // error message, written only if the category allows error level
    private fun logDe(message: String, e: Exception) {
        val category = LogCategory.GENERAL
        if (category.logLevel.priority <= 6) {
            (Logger.instance ?: LoggerDefault).error(Logger.createTag(category, null), message, e)
        }
    }
}
