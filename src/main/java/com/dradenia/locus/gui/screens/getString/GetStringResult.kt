/*
 * Carries the strings an input dialog returns and stores them as a version 1 Storable.
 */
package com.dradenia.locus.gui.screens.getString

import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import locus.api.objects.Storable

/**
 * Result object from given input dialog.
 */
class GetStringResult : Storable() {

    @JvmField
    var text = ""
    @JvmField
    var extraText = ""
    @JvmField
    var hintText = ""

    override fun getVersion(): Int {
        return 1
    }

    /**
     * Reads text, extraText and hintText in the order writeObject writes them, so changing the
     * order on either side mixes up the values.
     */
    override fun readObject(version: Int, r: DataReaderBigEndian) {
        text = r.readString()
        extraText = r.readString()
        hintText = r.readString()
    }

    override fun writeObject(w: DataWriterBigEndian) {
        w.writeString(text)
        w.writeString(extraText)
        w.writeString(hintText)

    }

}
