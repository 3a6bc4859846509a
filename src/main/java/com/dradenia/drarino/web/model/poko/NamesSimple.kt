/*
 * Holds two required, non-null strings: a primary name and an alternative name.
 */
package com.dradenia.drarino.web.model.poko

data class NamesSimple(
    val primary: String,
    val alternative: String
)
