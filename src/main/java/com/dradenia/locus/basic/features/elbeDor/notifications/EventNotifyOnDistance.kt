/*
 * Audio coach event that repeats its notifications every set distance, with createValue turning
 * the distance into a DISTANCE-mode TrackSplitter. It is stored as an int count of old-format
 * items (always written as 0), the distance, then a count and the string IDs of the notifications.
 * Reading still accepts old-format int keys, but from version 1 the string list replaces them.
 */
package com.dradenia.locus.basic.features.elbeDor.notifications

import android.text.SpannableStringBuilder
import app.context.FormatUtils
import app.screen.TrainingType
import app.track4.SplitMode
import app.track4.TrackSplitter
import ui.units.UnitFormatter
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import kotlin.math.max

/**
 * Container class for notification based on distance.
 */
class EventNotifyOnDistance : EventNotifyOnValue() {

    /**
     * TYPE is returned by getType to tell this event kind apart; VERSION is passed to readObject
     * and decides whether the string ID list is read.
     */
    companion object {
        private const val TYPE = 1
        private const val VERSION = 1
    }

    /**
     * Defaults to 1000.0; readObject raises any stored value below 1.0 to 1.0.
     */
    @JvmField
    var distance: Double = 1000.0

    override fun getType(): Int {
        return TYPE;
    }

    override fun getVersion(): Int {
        return VERSION;
    }

    override fun buildText(): SpannableStringBuilder {
        return FormatUtils.lengthUnits.formatSpannable(distance)
    }

    override fun createValue(): TrackSplitter {
        return TrackSplitter(SplitMode.DISTANCE, distance)
    }

    /**
     * Field order must mirror readObject exactly, since the reader has no markers to resync on.
     */
    override fun writeObject(writer: DataWriterBigEndian) {
        // no items in the old list format
        writer.writeInt(0)
        writer.writeDouble(distance)
        writer.writeInt(notifications.size)
        notifications.forEach {
            writer.writeString(it.trainingEvent.id.toString())
        }
    }

    override fun readObject(version: Int, reader: DataReaderBigEndian) {
        // items stored in the old list format
        var n = reader.readInt()
        for (i in 0 until n) {
            // Old keys are stored as ints and looked up as strings; an unknown key throws here
            // because of the non-null assertion.
            val nId = TrainingType.findByKey(reader.readInt().toString())!!
            addNotification(nId)
        }

        // read distance
        distance = reader.readDouble()
        // For example, a stored 0.0 or -5.0 becomes 1.0, so the splitter never gets a zero or
        // negative step.
        distance = max(1.0, distance)

        // list of IDs
        if (version >= 1) {
            // Drops the old-format items read above, so for version 1 and above only the string
            // list counts.
            notifications.clear()
            n = reader.readInt()
            for (i in 0 until n) {
                // Unknown IDs are skipped silently, and addNotification ignores IDs already in the
                // list.
                val id = TrainingType.findByKey(reader.readString())
                id?.apply {
                    addNotification(this)
                }
            }
        }
    }
}
