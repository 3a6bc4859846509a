package com.dradenia.locus.maps.services.wms.objects

import com.dradenia.locus.maps.services.AServiceObject
import app.util5.ObjectReader
import app.util5.ObjectWriter
import wms.WmsProvider

/**
 * Object wrapper for layer style section in document.
 */
class WmsCapaLayerStyle(provider: WmsProvider) : AServiceObject<WmsProvider>() {

    /**
     * Style name.
     */
    var name = ""

    /**
     * Style title.
     */
    var title = ""

    /**
     * Legend image URL.
     */
    var legendUrl = ""



    /**
     * A provider is required, because updateLegendUrl dereferences it during read.
     */
    init {
        // set initial provider
        this.provider = provider
    }

    /**
     * Set legend URL address. Relative addresses are completed with
     * provider URL.
     * @param url URL to be set
     */
    fun updateLegendUrl(url: String) {
        // Values starting with "http" are kept. Others are appended to fileUrl, with "?" inserted
        // only if neither fileUrl contains one nor the value starts with one. For example, "base"
        // and "a=1" give "base?a=1", while "base?x" and "&a=1" give "base?x&a=1".
        this.legendUrl = if (url.startsWith("http")) {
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

    override fun readObject(version: Int, reader: ObjectReader) {
        // read name and title
        name = reader.readString()
        title = reader.readString()
        // store legend URL
        updateLegendUrl(reader.readString())
    }

    override fun writeObject(writer: ObjectWriter) {
        // write name and title
        writer.writeString(name)
        writer.writeString(title)
        // write legend URL
        writer.writeString(legendUrl)
    }

}
