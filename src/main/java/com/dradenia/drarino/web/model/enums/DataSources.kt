/*
 * Enumerates data sources, each paired with a single-character short code.
 */
package com.dradenia.drarino.web.model.enums

enum class DataSources(val short: Char) {

    OSM('o'), WIKIPEDIA('w')

}
