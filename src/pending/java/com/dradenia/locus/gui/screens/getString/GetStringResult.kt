package com.dradenia.locus.gui.screens.getString

import app.util5.ObjectReader
import app.util5.ObjectWriter
import storage.StyleCopy

/**
 * Result object from given input dialog.
 */
class GetStringResult : StyleCopy() {

    var text = ""
    var extraText = ""
    var hintText = ""

    override fun getVersion(): Int {
        return 1
    }

    /**
     * Reads text, extraText and hintText in the order writeObject writes them. Reordering either
     * side breaks stored data.
     */
    override fun readObject(version: Int, r: ObjectReader) {
        text = r.readString()
        extraText = r.readString()
        hintText = r.readString()
    }

    override fun writeObject(w: ObjectWriter) {
        w.writeString(text)
        w.writeString(extraText)
        w.writeString(hintText)

    }

}
