package com.dradenia.drarino.web.model.enums

/**
 * Each image source has a one-character code; WIKI's 'w' matches DataSources.WIKIPEDIA's.
 */
enum class MediaSource(val short: Char) {
    // represents wiki images
    WIKI('w'),

    // represents LoMedia images
    LOMEDIA('l'),

    // represents undefined source of image
    UNDEFINED('u');
}
