/*
 * Collects a service's operations, each created with this object's provider, and finds one by its
 * operation type. register appends one new Operation for each child of the OperationsMetadata
 * element, in document order.
 */
package com.dradenia.locus.maps.services.entities

import com.dradenia.locus.maps.services.AServiceObject

import app.provider.ServiceProvider2

import app.util5.ObjectReader
import app.util5.ObjectWriter

import app.xml.XmlReader

import com.dradenia.locus.maps.services.entities.OperationType

class OperationsMetadata(provider: ServiceProvider2)
    : AServiceObject<ServiceProvider2>() {

    init {
        this.provider = provider
    }

    val operations: ArrayList<Operation> = ArrayList()

    /**
     * Linear scan in list order; if two operations share a type the earlier one wins, and no match
     * gives null.
     */
    fun findOperation(operationName: OperationType): Operation? {
        for (operation in operations) {
            if (operation.operationType == operationName) {
                return operation
            }
        }
        return null
    }

    fun register(reader: XmlReader) {
        reader.parseEachChild("OperationsMetadata") { child, _ ->
            val newOperation = Operation(provider)
            operations.add(newOperation)
        }
    }

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, reader: ObjectReader) {
    }

    override fun writeObject(writer: ObjectWriter) {
    }
}
