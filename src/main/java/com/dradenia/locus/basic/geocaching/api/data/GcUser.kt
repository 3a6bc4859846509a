/*
 * Holds a user's profile and counters as mutable properties, with strings empty, numbers zero, and
 * the coordinates and limits null until assigned.
 */
package com.dradenia.locus.basic.geocaching.api.data

import com.dradenia.android.library.geocaching.api.data.network.model.GcCoordinates
import com.dradenia.android.library.geocaching.api.data.network.model.GcGeocacheLimit

class GcUser {

    var favoritePoints: Int = 0

    var findCount: Int = 0

    var geocacheLimits: GcGeocacheLimit? = null

    var hideCount: Int = 0

    var homeCoordinates: GcCoordinates? = null

    var membershipLevelId: Int = 0

    var referenceCode: String = ""

    var username: String = ""

    var avatarUrl: String = ""

    var bannerUrl: String = ""

    var url: String = ""

    var profileText: String = ""

    /**
     * The list covers each of the twelve properties once, so it must change whenever a property
     * above is added, removed or renamed.
     */
    companion object {

        /**
         * Comma-separated list of all variables in <var>GcUser</var> instance
         */
        val getAllVars = "referenceCode,findCount,hideCount,favoritePoints,username,membershipLevelId,avatarUrl,bannerUrl,url,profileText,homeCoordinates,geocacheLimits"
    }
}
