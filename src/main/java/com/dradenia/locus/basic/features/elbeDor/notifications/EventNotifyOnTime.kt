/*
 * Audio coach event that repeats its notifications every set time interval, with createValue
 * turning the interval into a TIME-mode TrackSplitter. The stream holds an int count of old-format
 * items (always written as 0), the interval as a long, then a count and the string IDs of the
 * notifications. Reading still accepts old-format int keys, and from version 1 the string list
 * replaces them.
 */
package com.dradenia.locus.basic.features.elbeDor.notifications

import android.text.SpannableStringBuilder
import app.context.CoordinateFormat
import app.context.FormatUtils
import app.screen.TrainingType
import app.track4.SplitMode
import app.track4.TrackSplitter
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import kotlin.math.max

class EventNotifyOnTime : EventNotifyOnValue() {

    /**
     * getType returns TYPE to tell this event kind apart; VERSION decides in readObject whether
     * the string ID list follows.
     */
    companion object {
        private const val TYPE = 2
        private const val VERSION = 1
    }

    /**
     * Defaults to 30000; readObject raises any stored value below 1 to 1.
     */
    @JvmField
    var interval = 30000L

    override fun getType(): Int {
        return TYPE;
    }

    override fun getVersion(): Int {
        return VERSION;
    }

    override fun buildText(): SpannableStringBuilder {
        return FormatUtils.formatDuration(interval, CoordinateFormat.DYNAMIC)
    }

    /**
     * The long interval is widened to a Double, because TrackSplitter takes its step as a Double
     * for both modes.
     */
    override fun createValue(): TrackSplitter {
        return TrackSplitter(SplitMode.TIME, interval.toDouble())
    }

    /**
     * Field order must mirror readObject exactly.
     */
    override fun writeObject(writer: DataWriterBigEndian) {
        // no items in the old list format
        writer.writeInt(0)
        writer.writeLong(interval)
        writer.writeInt(notifications.size)
        notifications.forEach { writer.writeString(it.trainingEvent.id.toString())}
    }

    override fun readObject(version: Int, reader: DataReaderBigEndian) {
        // items stored in the old list format
        var n = reader.readInt()
        for (i in 0 until n) {
            // An old int key not found by findByKey throws here because of the non-null assertion.
            val nId = TrainingType.findByKey(reader.readInt().toString())!!
            addNotification(nId)
        }

        // read interval
        interval = reader.readLong()
        // For example, a stored 0 or -100 becomes 1.
        interval = max(1L, interval)

        // list of IDs
        if (version >= 1) {
            // Discards the old-format items, so the string list alone defines the notifications
            // for version 1 and above.
            notifications.clear()
            n = reader.readInt()
            for (i in 0 until n) {
                val id = TrainingType.findByKey(reader.readString())
                id?.apply {
                    addNotification(this)
                }
            }
        }
    }
}
