/*
 * Lists the three map service kinds, each with its display title.
 */
package com.dradenia.locus.maps.services

enum class Type(val title: String) {
    WFS("WFS"),
    WMS("WMS"),
    WMTS("WMTS")
}
