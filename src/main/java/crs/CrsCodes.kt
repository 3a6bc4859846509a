package crs

import app.convert.parseIntOr

/**
 * Reads numeric CRS codes out of the CRS names that capabilities documents carry.
 */
object CrsCodes {

    /**
     * Code of a CRS name, or 0 when the text names no numeric code.
     *
     * Accepted forms: "EPSG:3857", "epsg:3857", "CRS:84", the OGC URNs
     * "urn:ogc:def:crs:EPSG::3857" / "urn:ogc:def:crs:EPSG:6.18:3:3857" / "urn:ogc:def:crs:OGC:1.3:CRS84",
     * the OGC URLs "http://www.opengis.net/def/crs/EPSG/0/3857", and a bare number "3857".
     * The code is the number that ends the text (after its last ':' or '/'; "CRS84" gives 84).
     */
    @JvmStatic
    fun parse(text: String?): Int {
        val value = text?.trim() ?: return 0
        if (value.isEmpty()) {
            return 0
        }
        val last = value.substring(maxOf(value.lastIndexOf(':'), value.lastIndexOf('/')) + 1)
        // "CRS84" style names end in their number without a separator
        val digits = last.takeLastWhile { it.isDigit() }
        if (digits.isEmpty()) {
            return 0
        }
        return parseIntOr(0, digits)
    }
}
