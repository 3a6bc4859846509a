/*
 * Holds one log entry for a trackable as mutable properties. Text fields start empty, counts start
 * at zero and the logged date is set at construction, while coordinates, owner and type stay null
 * until assigned.
 */
package com.dradenia.locus.basic.geocaching.api.data

import com.dradenia.android.library.geocaching.api.data.network.model.GcCoordinates
import java.util.Date

class GcTrackableLog {

    var coordinates: GcCoordinates? = null

    var imageCount: Int = 0

    var isRot13Encoded: Boolean = false

    var owner: GcUser? = null

    var trackableLogType: GcType? = null

    var referenceCode: String = ""

    var ownerCode: String = ""

    var trackableCode: String = ""

    var geocacheCode: String = ""

    var geocacheName: String = ""

    var loggedDate: Date = Date()

    var text: String = ""

    var trackingNumber: String = ""

    var url: String = ""

    /**
     * Writes all fourteen properties in a fixed order as label-value pairs inside brackets. Nulls
     * print as null and nested objects print through their own toString, so a fresh instance gives
     * "GcTrackableLog [referenceCode: , ownerCode: , ...]".
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("GcTrackableLog [")
        sb.append("referenceCode: ").append(referenceCode)
        sb.append(", ownerCode: ").append(ownerCode)
        sb.append(", trackableCode: ").append(trackableCode)
        sb.append(", geocacheCode: ").append(geocacheCode)
        sb.append(", geocacheName: ").append(geocacheName)
        sb.append(", loggedDate: ").append(loggedDate)
        sb.append(", text: ").append(text)
        sb.append(", imageCount: ").append(imageCount)
        sb.append(", isRot13Encoded: ").append(isRot13Encoded)
        sb.append(", trackableLogType: ").append(trackableLogType)
        sb.append(", coordinates: ").append(coordinates)
        sb.append(", trackingNumber: ").append(trackingNumber)
        sb.append(", url: ").append(url)
        sb.append(", owner: ").append(owner)
        sb.append("]")
        return sb.toString()
    }
}
