/*
 * Holds one trackable's details as mutable properties. Strings start empty, counts start at zero
 * and flags start false. The release date is set to the moment of construction, and the user and
 * type links stay null until assigned.
 */
package com.dradenia.locus.basic.geocaching.api.data

import java.util.Date

class GcTrackable {

    var holder: GcUser? = null

    var imageCount: Int = 0

    var inHolderCollection: Boolean = false

    var isMissing: Boolean = false

    var owner: GcUser? = null

    var trackableType: GcType? = null

    var referenceCode: String = ""

    var iconUrl: String = ""

    var name: String = ""

    var goal: String = ""

    var description: String = ""

    var releasedDate: Date = Date()

    var originCountry: String = ""

    var ownerCode: String = ""

    var holderCode: String = ""

    var currentGeocacheCode: String = ""

    var currentGeocacheName: String = ""

    var trackingNumber: String = ""

    var url: String = ""

    /**
     * The string names each of the nineteen properties exactly once, in its own order, so a
     * property that is added or renamed above must also change here.
     */
    companion object {

        /**
         * Comma-separated list of all variables in <var>GcTrackable</var> instance
         */
        val getAllVars = "referenceCode,iconUrl,name,imageCount,goal,description,releasedDate,originCountry,ownerCode,holderCode,inHolderCollection,currentGeocacheCode,currentGeocacheName,isMissing,trackingNumber,trackableType,url,owner,holder"
    }
}
