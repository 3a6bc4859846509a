/*
 * Describes one WFS feature type by its name, title and optional bounding box; all three start
 * null until callers set them.
 */
package com.dradenia.locus.maps.services.wfs.entities

import com.dradenia.locus.maps.services.AServiceObject
import com.dradenia.locus.maps.services.entities.BoundingBox

import app.util5.ObjectReader
import app.util5.ObjectWriter

import app.provider.ServiceProvider2

/**
 * provider stays unset here; reading it before assignment throws.
 */
class FeatureType : AServiceObject<ServiceProvider2>() {

    var name: String? = null

    var title: String? = null

    var boundingBox: BoundingBox? = null

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, reader: ObjectReader) {
    }

    override fun writeObject(writer: ObjectWriter) {
    }
}
