package app.span

import app.track.TrackRangeStats
import json.JsonArray
import locus.api.objects.geoData.Track
import parser.JsonParser

/**
 * A series of values over index ranges of the points of track [data] (max speed, road surface,
 * road class, warnings...), stored in the track as a JSON array under parameter [key].
 *
 * Subclasses read the stored series with [readFromTrack] once their own fields are set, turn
 * each stored item into [addRange] calls in [parseItems] and back into JSON in [toJsonArray];
 * [finish] writes the series into the track.
 */
abstract class SpanBuilder<T>(
    /** Track parameter holding the series. */
    @JvmField val key: Int,
    /** Track whose points the ranges index. */
    @JvmField val data: Track,
    /** Whether the series' items may be edited by the user (warnings), as given by its creator. */
    @JvmField val isEditable: Boolean
) {

    /** The ranges with their values, in the order they were added. */
    @JvmField
    val items: ArrayList<Pair<TrackRangeStats, T>> = ArrayList()

    /** Adds the items of the JSON array stored in the track (one [addRange] each). */
    abstract fun parseItems(items: JsonArray)

    /** The JSON array to store for [list]; it must parse back through [parseItems]. */
    abstract fun toJsonArray(list: ArrayList<Pair<TrackRangeStats, T>>): JsonArray

    /**
     * Loads the series stored in the track under [key]; nothing when there is none or the stored
     * text is no JSON array.
     */
    fun readFromTrack() {
        val text = data.getParameter(key)
        if (text.isNullOrBlank()) {
            return
        }
        val array = JsonParser.parse(text) as? JsonArray ?: return
        parseItems(array)
    }

    /** Adds [entity] for the points from index [rangeFrom] to [rangeTo]. */
    fun addRange(rangeFrom: Int, entity: T, rangeTo: Int) {
        items.add(Pair(TrackRangeStats(this, rangeFrom, rangeTo), entity))
    }

    /** Same as [addRange]. */
    fun add(rangeFrom: Int, entity: T, rangeTo: Int) {
        addRange(rangeFrom, entity, rangeTo)
    }

    /**
     * Adds this series to [target], its ranges moved by [offset] points (the index of this
     * track's first point in the target track). Ranges are cut to the target's points; those
     * left with none are dropped.
     */
    fun convert(target: SpanBuilder<T>, offset: Int) {
        val last = target.data.points.size - 1
        for ((range, value) in items) {
            val from = maxOf(range.startIndex + offset, 0)
            val to = minOf(range.endIndex + offset, last)
            if (from <= to) {
                target.addRange(from, value, to)
            }
        }
    }

    /** Writes the series into the track; an empty series removes the parameter. */
    fun finish() {
        if (items.isEmpty()) {
            data.removeParameter(key)
        } else {
            data.addParameter(key, toJsonArray(items).toJson())
        }
    }
}
