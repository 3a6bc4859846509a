package com.dradenia.locus.api.livetracking.messaging.jsonDto.content

import storage.ObjectFactory
import storage.StyleCopy
import app.util5.ObjectReader
import app.util5.ObjectWriter

class LtWsStorableContainer : StyleCopy() {

    //-------------------------------------------------------------------------
    // VALUES
    //-------------------------------------------------------------------------

    val storables = mutableListOf<LtWsStorable>()

    //-------------------------------------------------------------------------
    // OVERRIDE FUNCTIONS
    //-------------------------------------------------------------------------

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, reader: ObjectReader) {
        storables.clear()
        repeat(reader.readInt()) {
            val storable = ObjectFactory.createObject(LtWsStorable::class.java, reader)
            storables.add(storable)
        }
    }

    override fun writeObject(writer: ObjectWriter) {
        writer.writeInt(storables.size)
        storables.forEach {
            it.write(writer)
        }
    }
}
