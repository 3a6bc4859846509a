/*
 * Enumerates link kinds, each pairing a one-character code with a lowercase text descriptor.
 */
package com.dradenia.drarino.web.model.enums

enum class Urls(val short: Char, val descriptor: String) {

    OSM('o', "osm"),
    WEBSITE('w', "website"),
    FACEBOOK('f', "facebook"),
    TWITTER('t', "twitter"),
    INSTAGRAM('i', "instagram"),
    YOUTUBE('y', "youtube"),
    /**
     * All seven codes differ; WIKIPEDIA takes 'k' because WEBSITE holds 'w'.
     */
    WIKIPEDIA('k', "wikipedia")
}
