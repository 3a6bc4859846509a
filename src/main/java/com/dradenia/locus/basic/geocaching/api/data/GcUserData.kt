/*
 * Holds optional user values, where the corrected coordinates and both dates stay null until set,
 * and the flag and note default to false and empty.
 */
package com.dradenia.locus.basic.geocaching.api.data

import com.dradenia.android.library.geocaching.api.data.network.model.GcCoordinates
import java.util.Date

class GcUserData {

    var correctedCoordinates: GcCoordinates? = null

    var dnfDate: Date? = null

    var foundDate: Date? = null

    var isFavorited: Boolean = false

    var note: String = ""
}
