package com.dradenia.locus.maps.services.entities

import com.dradenia.locus.maps.services.AServiceObject

import app.provider.ServiceProvider2

import app.util5.ObjectReader
import app.util5.ObjectWriter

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

    /**
     * The endpoints parsed into [values] (DCP/HTTP Get before Post, in document order), so the
     * first one is the key-value GET address when the service offers one.
     */
    val operationValues: List<OperationValue>
        get() = values.filterIsInstance<OperationValue>().sortedBy { if (it.isGet) 0 else 1 }

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, reader: ObjectReader) {
    }

    override fun writeObject(writer: ObjectWriter) {
    }
}
