package com.dradenia.locus.maps.services.wms.objects

import com.dradenia.locus.maps.services.AServiceObject
import app.locus.ui.CrsTransforms.getTransform
import app.util5.ObjectReader
import app.util5.ObjectWriter
import wms.WmsProvider
import kotlin.math.abs

/**
 * The bounds are in the units of crs, not degrees. The provider is kept so that nested objects can
 * be created during read.
 */
class WmsBoundingBox(provider: WmsProvider) : AServiceObject<WmsProvider>() {

    /**
     * Bounding box CRS.
     */
    var crs: WmsCrs = WmsCrs(provider)

    /**
     * Values for bounding box in CRS referenced coordinates.
     */
    var minX: Double = 0.0
    var minY: Double = 0.0
    var maxX: Double = 0.0
    var maxY: Double = 0.0

    init {
        // set initial provider
        this.provider = provider
    }

    /**
     * Check validity of current bounds.
     * @return `true` if valid.
     */
    fun isValid(): Boolean {
        // check basics
        if (!crs.isValid() || minX == maxX || minY == maxY) {
            // A zero-width or zero-height box is rejected before any transform is built.
            return false
        }
        // check that conversion there and back keeps bounds
        val transform = getTransform(4326, crs.epsgCode)
        // Round trip: the corners go from this CRS to EPSG:4326 and back, and each must land
        // within 1% of the box span. For example, minX 0 and maxX 1000 give a tolerance of 10.
        val v1 = transform.forward(transform.inverse2d(minX, minY))
        val x1 = v1[0]
        val y1 = v1[1]
        val v2 = transform.forward(transform.inverse2d(maxX, maxY))
        val x2 = v2[0]
        val y2 = v2[1]
        val dx1 = abs(maxX - minX) * 0.01
        val dy1 = abs(maxY - minY) * 0.01
        if (abs(x1 - minX) > dx1 ||
            abs(x2 - maxX) > dx1 ||
            abs(y1 - minY) > dy1 ||
            abs(y2 - maxY) > dy1) {
            return false
        }
        // everything is OK
        return true
    }

    override fun getVersion(): Int {
        return 1
    }

    /**
     * The read order must mirror writeObject: the CRS first, then minX, minY, maxX, maxY.
     */
    override fun readObject(version: Int, reader: ObjectReader) {
        // read bounding box CRS
        val crsBox = WmsCrs(provider as WmsProvider)
        crsBox.read(reader)
        crs = crsBox
        // read bounds
        minX = reader.readDouble()
        minY = reader.readDouble()
        maxX = reader.readDouble()
        maxY = reader.readDouble()
    }

    override fun writeObject(writer: ObjectWriter) {
        // write bounding box CRS
        crs.write(writer!!)
        // write values
        writer.writeDouble(minX)
        writer.writeDouble(minY)
        writer.writeDouble(maxX)
        writer.writeDouble(maxY)
    }

    override fun toString(): String {
        return "WmsBoundingBox(" +
                "crs=" + crs +
                ", minX=" + minX +
                ", minY=" + minY +
                ", maxX=" + maxX +
                ", maxY=" + maxY +
                ')'
    }
}
