/*
 * Holds a WFS service's feature types together with the provider given at construction; the list
 * starts empty and callers fill it through featureTypes.
 */
package com.dradenia.locus.maps.services.wfs.entities

import com.dradenia.locus.maps.services.AServiceObject

import app.util5.ObjectReader
import app.util5.ObjectWriter

import app.provider.ServiceProvider2

class FeatureTypeList(provider: ServiceProvider2)
    : AServiceObject<ServiceProvider2>() {

    init {
        this.provider = provider
    }

    val featureTypes: ArrayList<FeatureType> = ArrayList()

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, reader: ObjectReader) {
    }

    override fun writeObject(writer: ObjectWriter) {
    }
}
