package com.dradenia.locus.utils.geo.countries

import geometryio.GeometryIo

import matching.StringMatch

import codec.ByteCodec

import serialization.BaseSerializable

import geometry.Geometry

import app.connectivity.StringUtils as StringChecks

import binary.BinaryReader

import binary.BinaryWriter

class CountryDefinition : BaseSerializable() {

    var countryCode2: String = ""
    var cca3: String = ""
    var name: String = ""
    var nameNative: String? = ""
    var nameAlt: ArrayList<String> = arrayListOf()
    var region: String = ""
    var languages: ArrayList<String> = arrayListOf()
    var languageCodes: ArrayList<String> = arrayListOf()

    var geometry: Geometry? = null

    /**
     * Check if this country matches the given name. The name is compared, ignoring case,
     * with the name, the two-letter country code, the native name and the alternative
     * names of this country.
     * @param name name we would like to compare with country object.
     * @return `true` if input name has text and corresponds to one of the names
     * connected to this country.
     */
    infix fun matchesName(name: String): Boolean {
        // A blank or empty name never matches, even against empty fields.
        if (StringChecks.hasText(name)) {
            // Alternative names are checked only after name, code and native name all miss.
            return when {
                name.equals(this.name, true) -> true
                name.equals(this.countryCode2, true) -> true
                // nameNative may be null; equals then returns false instead of throwing.
                name.equals(this.nameNative, true) -> true
                else -> nameAlt.any { StringMatch.matches(it, name) }
            }
        }
        return false
    }

    // --------------- SERIALIZABLE PART ----------------------------------- //
    // --------------- SERIALIZABLE PART ----------------------------------- //
    // --------------- SERIALIZABLE PART ----------------------------------- //

    override fun getVersion(): Int {
        // readObject ignores the version, so every stored record is read with this single layout.
        return 0
    }

    /**
     * Fields must be read in exactly the order writeObject writes them; reordering either side
     * breaks stored data.
     */
    override fun readObject(version: Int, ois: BinaryReader) {
        countryCode2 = ois.readString()
        cca3 = ois.readString()
        name = ois.readString()
        nameNative = ois.readString()
        nameAlt = ois.readStringList()
        region = ois.readString()
        languages = ois.readStringList()
        languageCodes = ois.readStringList()
        // When the flag is false, geometry keeps whatever value it already had.
        if (ois.readBoolean()) {
            geometry = GeometryIo.readGeometry(ois)
        }
    }

    override fun writeObject(oos: BinaryWriter) {
        oos.writeString(countryCode2)
        oos.writeString(cca3)
        oos.writeString(name)
        oos.writeString(nameNative)
        oos.writeStringList(nameAlt)
        oos.writeString(region)
        oos.writeStringList(languages)
        oos.writeStringList(languageCodes)
        // geometry is stored as a flag followed by its length-prefixed bytes
        if (geometry != null) {
            oos.writeFlag(1)
            val bytes = ByteCodec.encode(geometry!!)
            oos.writeInt(bytes.size)
            oos.writeBytes(bytes)
            // Returning here stops the trailing 0 flag from also being written.
            return
        }
        oos.writeFlag(0)
    }

    override fun toString(): String {
        return buildString {
            append("CountryDefinition [")
            append("countryCode2: ")
            append(countryCode2).append(", cca3: ")
            append(cca3).append(", name: ")
            append(name).append(", nameNative: ")
            append(nameNative).append(", nameAlt: ")
            append(nameAlt.joinToString()).append(", region: ")
            append(region).append(", region: ")
            append(region)
            append(", languages: ")
            append(languages)
            append(", languageCodes: ")
            append(languageCodes)
            append(", ")
            append("]")
        }
    }
}
