/*
 * Carries an optional label, link and avatar link, each defaulting to null when omitted.
 */
package com.dradenia.drarino.web.model.poko

data class MediaAttribution(
    val label: String? = null,
    val link: String? = null,
    val avatarLink: String? = null
)
