/*
 * Holds a line style known only by its hex hash string.
 */
package com.dradenia.locusworld.server.api.preview.domain

data class LineStyle(
        val hashHex: String
)
