package com.dradenia.locus.maps.services.wms.objects

import com.dradenia.locus.maps.services.AServiceObject
import app.util5.ObjectReader
import app.util5.ObjectWriter
import wms.WmsProvider

/**
 * Object wrapper for layer attribution, defined by title and URL of the
 * data source.
 */
class WmsCapaLayerAttribution : AServiceObject<WmsProvider>() {

    /**
     * Optional data source title.
     */
    var title: String? = null

    /**
     * Pointer on source.
     */
    var url: String? = null

    fun updateUrl(url: String) {
        // Values starting with "http" are used as is. Others are appended to the provider's
        // fileUrl, with "?" inserted only when neither part has one. For example, "base" and "a=1"
        // give "base?a=1".
        this.url = if (url.startsWith("http")) {
            url
        } else if (!this.provider!!.baseUrl.contains("?") && !url.startsWith("?")) {
            this.provider!!.baseUrl + "?" + url
        } else {
            this.provider!!.baseUrl + url
        }
    }

    override fun getVersion(): Int {
        return 0
    }

    /**
     * The URL is read through updateUrl, so a stored relative value is resolved against the
     * provider again.
     */
    override fun readObject(version: Int, reader: ObjectReader) {
        // optional title
        title = reader.readString()
        // external pointer
        updateUrl(reader.readString())
    }

    override fun writeObject(writer: ObjectWriter) {
        // write optional title
        writer.writeString(title)
        // write external pointer
        writer.writeString(url)
    }

}
