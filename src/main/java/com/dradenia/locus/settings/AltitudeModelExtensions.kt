package com.dradenia.locus.settings

import app.file.StorageFile
import app.geoid.ModelInfo
import java.util.Locale

/**
 * The model's description, shown as the summary of its entry in the geoid-model list.
 */
internal val ModelInfo.description: CharSequence
    get() = desc

/**
 * The file's path on the file system, null where the storage has none.
 */
internal val StorageFile.path: String?
    get() = getPath2()

/**
 * The text in lower case under [locale]'s rules, as String.lowercase(locale) gives it: the form that
 * this package's callers use (kotlin.text's toLowerCase(Locale) is an error since Kotlin 2.1).
 */
internal fun String.toLowerCase(locale: Locale): String = lowercase(locale)
