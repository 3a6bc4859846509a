package com.dradenia.locus.maps.services.entities

import com.dradenia.locus.maps.services.AServiceObject

import app.provider.ServiceProvider2

import locus.api.utils.DataReaderBigEndian as ObjectReader
import locus.api.utils.DataWriterBigEndian as ObjectWriter

import com.dradenia.locus.maps.services.entities.OperationType

class Operation(provider: ServiceProvider2)
    : AServiceObject<ServiceProvider2>() {

    /**
     * The superclass leaves the lateinit provider unset, so it is assigned here. Reading it
     * earlier would throw.
     */
    init {
        this.provider = provider
    }

    val values = ArrayList<Any>()

    var operationType: OperationType? = null

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, reader: ObjectReader) {
    }

    override fun writeObject(writer: ObjectWriter) {
    }
}
