package com.dradenia.drarino.web.model.poko

/**
 * A point as the server sends it: latitude and longitude in degrees. Mutable like the other
 * poko models, so changing a field also changes equals and hashCode.
 */
data class Coord(var lat: Double, var lon: Double)
