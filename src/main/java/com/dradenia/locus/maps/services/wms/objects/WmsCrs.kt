package com.dradenia.locus.maps.services.wms.objects

import com.dradenia.locus.maps.services.AServiceObject
import app.convert.parseIntOr
import app.crs.CrsRegistry
import app.util5.ObjectReader
import app.util5.ObjectWriter
import wms.WmsProvider

/**
 * Object wrapper for data object in capabilities document.
 *
 * @constructor Constructor with default initialization.
 * @param provider WMS provider
 */
class WmsCrs(provider: WmsProvider) : AServiceObject<WmsProvider>(), Comparable<WmsCrs> {

    /**
     * EPSG code of object.
     */
    @JvmField
    var epsgCode: Int = 0

    /**
     * User friendly name.
     */
    var text: String = ""


    init {
        // store provider
        this.provider = provider
    }

    /**
     * Initialize object with given full code (EPSG:aaaa)
     *
     * @param fullCode full CRS code to be set
     */
    fun setCrs(fullCode: String) {
        var code: String
        // check if we don't have empty data
        if (fullCode.isEmpty()) {
            // Empty input returns early and leaves the previous code and text unchanged.
            return
        }

        // add EPSG (if not set)
        code = if (!fullCode.contains(":")) {
            "EPSG:$fullCode"
        } else {
            fullCode
        }
        // Matching is done on a lowercase copy, so "EPSG:" and "epsg:" are both accepted. text
        // keeps the original casing.
        val fullCodeLc = fullCode.lowercase()

        // parse EPSG code
        if (fullCodeLc.startsWith("epsg:")) {
            // Unparsable numbers become 0, which fails isValid. For example, "EPSG:4326" gives
            // 4326, and a bare "3857" gives 3857 with text "EPSG:3857".
            epsgCode = parseIntOr(0, fullCodeLc.substring(5))
            text = code
            return
        }

        // parse CRS code
        if (fullCodeLc.startsWith("crs:")) {
            // The number after "crs:" is stored as the code directly. For example, "CRS:84" gives
            // 84 with text "CRS:84".
            epsgCode = parseIntOr(0, fullCodeLc.substring(4))
            text = code
            return
        }

        // parse regular code
        epsgCode = parseIntOr(0, fullCodeLc)
        text = code
    }

    /**
     * Check if current object has valid data.
     *
     * @return if handled object has valid data
     */
    fun isValid(): Boolean {
        // A CRS is valid only if the registry knows its code, so a nonzero but unknown code is
        // still invalid.
        return epsgCode != 0 &&
                CrsRegistry.getCrsMetadata(epsgCode) != null &&
                text.isNotEmpty()
    }

    override fun getVersion(): Int = 2

    override fun readObject(version: Int, reader: ObjectReader) {
        // read EPSG code from internal code
        epsgCode = reader.readInt()
        // read human readable label
        text = reader.readString()

        // from version 2 internal code is saved twice, so we need to
        // check it here
        if (version >= 2) {
            // read internal code 2
            reader.readInt()
        }
    }

    /**
     * The code is written twice. readObject skips the second copy from version 2 on.
     */
    override fun writeObject(writer: ObjectWriter) {
        // write EPSG code
        writer.writeInt(epsgCode)
        // write human readable label
        writer.writeString(text)
        // write EPSG code second time
        writer.writeInt(epsgCode)
    }

    // OBJECT THINGS

    override fun equals(other: Any?): Boolean {
        // handle basic check
        if (other == null || other !is WmsCrs) {
            return false
        }

        // now compare code and label
        return other.epsgCode == epsgCode && other.text == text
    }

    override fun hashCode(): Int = epsgCode * 31 + text.hashCode()

    /**
     * Only epsgCode is compared, so two entries with the same code but different text compare as 0
     * but are not equal.
     */
    override fun compareTo(other: WmsCrs): Int {
        return if (epsgCode < other.epsgCode) -1 else if (epsgCode > other.epsgCode) 1 else 0
    }

    override fun toString(): String {
        return "WmsCrs [epsg: $epsgCode, text: $text]"
    }
}
