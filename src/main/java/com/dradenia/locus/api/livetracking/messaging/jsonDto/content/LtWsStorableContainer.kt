/*
 * Holds an ordered list of LtWsStorable entries, serialized as an int count followed by each entry
 * in list order. Reading clears the list first, so a reused container ends up with exactly the
 * entries just read.
 */
package com.dradenia.locus.api.livetracking.messaging.jsonDto.content

import locus.api.objects.Storable
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian

class LtWsStorableContainer : Storable() {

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

    override fun readObject(version: Int, reader: DataReaderBigEndian) {
        storables.clear()
        // A count of zero, or a negative one, runs no iterations and leaves the list empty.
        repeat(reader.readInt()) {
            val storable = Storable.read(LtWsStorable::class.java, reader)
            storables.add(storable)
        }
    }

    override fun writeObject(writer: DataWriterBigEndian) {
        // The count must precede the entries because readObject uses it to know how many to read.
        writer.writeInt(storables.size)
        storables.forEach {
            it.write(writer)
        }
    }
}
