/*
 * Wraps a WMS provider to help build requests: addCrsParameter adds the provider's coordinate
 * system under the parameter name its WMS version expects. The cached version, bounding rectangle
 * and item list fields start null.
 */
package com.dradenia.locus.maps.services.wms

import com.dradenia.locus.maps.services.AProviderDecorator

import app.provider.ServiceProvider2

import app.util5.ObjectReader
import app.util5.ObjectWriter

import app.geo.GeoRect

import okhttp3.HttpUrl

import wms.WmsProvider

/**
 * Decorator adding new API functionality to a [WmsProvider].
 */
class WmsProviderDecorator(provider: ServiceProvider2)
    : AProviderDecorator<WmsProvider>(provider) {

    var versionCached: Int? = null

    var boundingRect: GeoRect? = null

    var items: ArrayList<Any>? = null

    /**
     * Add CRS parameter to the URL builder. For 1.1.x versions uses
     * `SRS` instead.
     */
    fun addCrsParameter(builder: HttpUrl.Builder) {
        // Precondition: the wrapped provider must be a WmsProvider, or this cast throws.
        val wmsProvider = provider as WmsProvider
        // get current version
        val isVersion11 = wmsProvider.version.startsWith("1.1.")
        // For example version "1.1.1" sends SRS, while "1.3.0" or any other string sends CRS with
        // the same value.
        if (isVersion11) {
            builder.addQueryParameter("SRS", wmsProvider.crs.text)
        } else {
            builder.addQueryParameter("CRS", wmsProvider.crs.text)
        }
    }

    override fun getVersion(): Int {
        TODO("not implemented")
    }

    override fun readObject(version: Int, reader: ObjectReader) {
        TODO("not implemented")
    }

    override fun writeObject(writer: ObjectWriter) {
        TODO("not implemented")
    }
}
