package com.dradenia.locus.maps.services.wmts.objects

import app.maps.wmts.WmtsProvider
import app.util5.ObjectReader
import app.util5.ObjectWriter
import com.dradenia.locus.maps.services.AServiceObject

/**
 * Object defining WMTS tiles matrix.
 */
class WmtsTileMatrixSet(provider: WmtsProvider) : AServiceObject<WmtsProvider>() {

    /**
     * Name for identification.
     */
    var identifier: String = ""

    /**
     * Extended name for presentation.
     */
    var title: String? = null

    /**
     * Coordinate system ID.
     */
    var epsgCode: Int = 0

    /**
     * Coordinate system as the capabilities name it (the SupportedCRS text); [epsgCode] is parsed from it.
     */
    var supportedCrs: String = ""

    /**
     * List of all tile matrices.
     */
    val tileMatrices = ArrayList<WmtsTileMatrix>()

    /**
     * The provider goes into the field inherited from AServiceObject; the constructor parameter
     * itself is not kept as a property.
     */
    init {
        this.provider = provider
    }

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, reader: ObjectReader) {
    }

    override fun writeObject(writer: ObjectWriter) {
    }
}
