/*
 * Pairs a picked Point with the id of its source and serializes both through Storable.
 */
package com.dradenia.locus.features.getLocation

import app.util5.ObjectReader
import app.util5.ObjectWriter
import locus.api.objects.geoData.Point
import locus.api.objects.Storable

/**
 * Picked location together with the id of its source.
 */
data class GetLocationValue(
        @JvmField var sourceId: String = "",
        @JvmField var point: Point = Point()
) : Storable() {

    override fun getVersion(): Int = 0

    /**
     * Reading mirrors writeObject: point first, then sourceId. Changing either order breaks
     * reading stored data.
     */
    override fun readObject(version: Int, input: ObjectReader) {
        point = Storable.read(Point::class.java, input)
        sourceId = input.readString()
    }

    override fun writeObject(output: ObjectWriter) {
        point.write(output)
        output.writeString(sourceId)
    }
}
