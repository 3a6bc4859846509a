/*
 * Stores a service provider's name and site as two strings, written and read back in that order.
 */
package com.dradenia.locus.maps.services.entities

import com.dradenia.locus.maps.services.AServiceObject

import app.provider.ServiceProvider2

import app.util5.ObjectReader
import app.util5.ObjectWriter

class ServiceProvider : AServiceObject<ServiceProvider2>() {

    var providerName: String? = null

    var providerSite: String? = null

    override fun getVersion(): Int {
        return 1
    }

    /**
     * Both strings are read whatever the version, so stored data must always hold name first, then
     * site.
     */
    override fun readObject(version: Int, reader: ObjectReader) {
        providerName = reader.readString()
        providerSite = reader.readString()
    }

    override fun writeObject(writer: ObjectWriter) {
        writer.writeString(providerName)
        writer.writeString(providerSite)
    }
}
