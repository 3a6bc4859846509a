package com.dradenia.locus.maps.services

import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

import app.map.util.LocusUtils.Companion.getString as decryptString
import app.map.util.LocusUtils.Companion.encryptStr2 as encryptString

import app.locus.util2.CipherKey

import app.util5.ObjectReader
import app.util5.ObjectWriter

import java.net.MalformedURLException
import java.net.URL

import locus.api.objects.Storable

/**
 * Simple object for storing provider item data
 */
class ProviderSimple() : Storable() {

    // PROPERTIES

    /** Type of provider definition */
    @JvmField
    var type: Type = Type.WMS

    /** Name of provider */
    @JvmField
    var name: String = ""

    /** URL associated with provider */
    @JvmField
    var url: String = ""

    /** User name necessary for authentication */
    var userName: String = ""

    /** Password necessary for authentication */
    var userPass: String = ""

    // FUNCTIONS

    /**
     * Construct object from [type] and [name] properties.
     *
     * @param type  requested type
     * @param name  requested name
     */
    constructor(type: Type, name: String) : this() {
        this.type = type
        this.name = name
    }

    /**
     * Get hostname of server for this provider.
     *
     * @return hostname or empty string. Empty string is also a result
     * when [url] is empty.
     */
    fun hostName(): String {
        try {
            // An empty or malformed URL throws and falls through to the empty result.
            return URL(url).host
        } catch (e: MalformedURLException) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                val logger: ILogger = Logger.a ?: LoggerDefault.a
                logger.d(Logger.a(category, null), "hostName()", e)
            }
        }

        return ""
    }

    override fun getVersion(): Int {
        return 3
    }

    /**
     * Field order must match writeObject. Fields for newer versions come after the older ones, so
     * each version reads only what it stored.
     */
    override fun readObject(version: Int, reader: ObjectReader) {
        // find type by its name, keep current type if not found
        val typeName = reader.readString()
        // The match is trimmed and ignores case, so " wms " resolves to WMS. An unknown name keeps
        // the current type, which is WMS on a fresh object.
        val typeNameTrimmed = typeName.trim()
        val foundType = Type.values().firstOrNull {
            it.name.equals(typeNameTrimmed, ignoreCase = true)
        }
        if (foundType == null) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                val logger: ILogger = Logger.a ?: LoggerDefault.a
                logger.c(Logger.a(category, null),
                        "valueOfEnum<${Type::class.simpleName}>(\"$typeName\"), " +
                                "unable to find item, returning default: $type", null)
            }
        } else {
            type = foundType
        }
        name = reader.readString()
        // skip unused value
        reader.readString()
        url = reader.readString()
        userName = reader.readString()
        userPass = reader.readString()

        if (version >= 2) {
            url = reader.readString()
        }

        // A blank version 3 URL keeps the URL read earlier. A credential that fails to decrypt
        // becomes empty and replaces the plain value read above.
        if (version >= 3) {
            url = reader.readString().takeIf { it.isNotBlank() } ?: url
            userName = decryptString(reader.readString(), CipherKey.KEY) ?: ""
            userPass = decryptString(reader.readString(), CipherKey.KEY) ?: ""
        }
    }

    override fun toString(): String {
        return StringBuilder().append("ProviderSimple[")
                .append("type=").append(type)
                .append(", name='").append(name)
                .append("', serviceId='").append(url)
                .append("', userName='").append(!userName.isBlank())
                .append("', userPass='").append(!userPass.isBlank())
                .append("']").toString()
    }

    /**
     * The order must mirror readObject. The URL is written three times to fill its version 0, 2
     * and 3 slots.
     */
    override fun writeObject(writer: ObjectWriter) {
        writer.writeString(type.name)
        writer.writeString(name)
        writer.writeString("")
        writer.writeString(url)
        writer.writeString(userName)
        writer.writeString(userPass)
        writer.writeString(url)
        writer.writeString(url)
        writer.writeString(encryptString(userName, CipherKey.KEY))
        writer.writeString(encryptString(userPass, CipherKey.KEY))
    }
}
