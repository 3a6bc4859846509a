package com.dradenia.locus.api.livetracking.messaging.jsonDto.content

import locus.api.objects.Storable as ObjectFactory
import locus.api.objects.Storable as StyleCopy
import locus.api.utils.DataReaderBigEndian as ObjectReader
import locus.api.utils.DataWriterBigEndian as ObjectWriter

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
            val storable = ObjectFactory.read(LtWsStorable::class.java, reader)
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
