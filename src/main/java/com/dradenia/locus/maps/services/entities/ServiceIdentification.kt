/*
 * Describes an OGC service's identity. register fills the text fields from the matching children
 * of a ServiceIdentification element, isValid requires a non-blank title, and the Storable methods
 * persist the same six strings. Stored data at version 1 adds type, type version and keywords
 * after the first three strings.
 */
package com.dradenia.locus.maps.services.entities

import com.dradenia.locus.maps.services.AServiceObject

import app.provider.ServiceProvider2

import app.util5.ObjectReader
import app.util5.ObjectWriter

import app.xml.XmlReader

/**
 * Representation of ServiceIdentification in OGC services
 */
class ServiceIdentification(provider: ServiceProvider2)
    : AServiceObject<ServiceProvider2>() {

    init {
        this.provider = provider
    }

    // PROPERTIES

    /**
     * Title of service.
     */
    var title: String = ""

    /**
     * Type of OGC service.
     */
    var serviceType: String = ""

    /**
     * Optionally service description text.
     */
    var description: String = ""

    /**
     * Optionally access constraints to service.
     */
    var accessConstraints: String = ""

    /**
     * Optionally keywords associated with service.
     */
    var keywords: String = ""

    /**
     * Version of the service type.
     */
    var serviceTypeVersion: String = ""

    // FUNCTIONS

    /**
     * Check if current [ServiceIdentification] is valid.
     *
     * @return `TRUE` when current [ServiceIdentification] is valid
     */
    fun isValid(): Boolean {
        // A title that is empty or only whitespace is reported as a load failure and makes the
        // whole identification invalid; the other fields may stay empty.
        if (title.isBlank()) {
            ServiceProvider2.reportLoadFailure("ServiceIdentification", "invalid title")
            return false
        }

        // everything seems fine
        return true
    }

    fun register(reader: XmlReader) {
        // Children with other names are skipped, and a repeated name overwrites the earlier text,
        // so the last occurrence wins.
        reader.parseEachChild("ServiceIdentification") { child, name ->
            when (name) {
                "Title" -> {
                    title = child.readText()
                }

                "Abstract" -> {
                    description = child.readText()
                }

                "ServiceType" -> {
                    serviceType = child.readText()
                }

                "ServiceTypeVersion" -> {
                    serviceTypeVersion = child.readText()
                }

                "AccessConstraints" -> {
                    accessConstraints = child.readText()
                }

                "Keywords" -> {
                    keywords = child.readText()
                }
            }
        }
    }

    override fun getVersion(): Int = 1

    override fun readObject(version: Int, reader: ObjectReader) {
        title = reader.readString()
        description = reader.readString()
        accessConstraints = reader.readString()
        // Data stored at version 0 holds only three strings, so service type, type version and
        // keywords keep their empty defaults.
        if (version >= 1) {
            serviceType = reader.readString()
            serviceTypeVersion = reader.readString()
            keywords = reader.readString()
        }
    }

    /**
     * Write order must match readObject: title, description and constraints first, then the three
     * fields read only from version 1 on.
     */
    override fun writeObject(writer: ObjectWriter) {
        writer.writeString(title)
        writer.writeString(description)
        writer.writeString(accessConstraints)
        writer.writeString(serviceType)
        writer.writeString(serviceTypeVersion)
        writer.writeString(keywords)
    }
}
