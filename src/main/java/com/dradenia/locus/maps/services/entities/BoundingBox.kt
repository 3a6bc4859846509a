/*
 * Holds an OGC bounding box as bottom-left and top-right locations bound to a service provider,
 * with a check that both corners hold valid coordinates.
 */
package com.dradenia.locus.maps.services.entities

import com.dradenia.locus.maps.services.AServiceObject

import app.provider.ServiceProvider2

import app.util5.ObjectReader
import app.util5.ObjectWriter

import locus.api.objects.extra.Location

import geometry.LocationUtils

/**
 * Representation of BoundingBox in OGC services
 */
class BoundingBox(provider: ServiceProvider2)
    : AServiceObject<ServiceProvider2>() {

    /**
     * The provider is assigned here because the no-argument base constructor leaves the lateinit
     * field unset.
     */
    init {
        this.provider = provider
    }

    // bottom-left and top-right locations

    val topRight = Location()

    val bottomLeft = Location()

    /**
     * Top-right is checked first and the check stops at the first bad corner, so each call reports
     * at most one load failure.
     */
    fun isValid(): Boolean {
        if (!LocationUtils.isValid(topRight)) {
            ServiceProvider2.reportLoadFailure("BoundingBox", "incorrect TR coordinate: $topRight")
            return false
        }
        if (!LocationUtils.isValid(bottomLeft)) {
            ServiceProvider2.reportLoadFailure("BoundingBox", "incorrect BL coordinate: $bottomLeft")
            return false
        }

        return true
    }

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, reader: ObjectReader) {
    }

    override fun writeObject(writer: ObjectWriter) {
    }
}
