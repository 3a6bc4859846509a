package com.dradenia.drarino.web.model.poko

/**
 * Composite object holding a single review.
 */
data class ReviewComposed(
    val reference: String,
    val author: String,
    val avatar: String,
    val rating: Int?,
    val text: String?,
    var userIsAuthor: Boolean,
    var isHighlighted: Boolean,

    val liked: Int,
    val latestUpdateUTC: String,
)
