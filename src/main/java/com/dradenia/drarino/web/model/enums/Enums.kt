/*
 * Resolves a single-character code to its MediaSource, ignoring case; a null or unmatched code
 * yields UNDEFINED.
 */
package com.dradenia.drarino.web.model.enums

fun getMediaSourceByShort(char: Char?): MediaSource {
    if (char == null) return MediaSource.UNDEFINED
    return MediaSource.entries.firstOrNull { s -> s.short.equals(char, ignoreCase = true) } ?: MediaSource.UNDEFINED
}
