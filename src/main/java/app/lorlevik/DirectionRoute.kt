package app.lorlevik

import app.locus.background.PaidStorage
import android.text.TextUtils
import json.JsonArray
import json.JsonObject

class DirectionRoute(val client: GoogleDirectionsSource, json: JsonObject) {

    /**
     * Stays null when the JSON has no "legs" key; an empty array gives an empty list.
     */
    var legs: ArrayList<RouteLeg>? = null

    var summary: String? = null

    init {
        // Keys are handled in whatever order json.keys yields them; each known key sets its own
        // field, so order does not change the result.
        for (entry in json.keys) {
            val key = entry as String
            // assign value
            val value = json[key]

            when (key) {
                // WAYPOINT ORDER
                "waypoint_order" -> {

                }

                // OVERVIEW POLYLINE
                "overview_polyline" -> {
                }

                // SUMMARY
                "summary" -> {
                    summary = value as String?
                }

                // WARNINGS
                "warnings" -> {
                }

                // COPYRIGHTS
                "copyrights" -> {
                    // Null or empty text is skipped, which leaves any earlier stored attribution
                    // in place.
                    val attributionText = value as String?
                    if (!TextUtils.isEmpty(attributionText)) {
                        PaidStorage.prim
                            .putPref(attributionText!!, "KEY_S_SOURCE_GOOGLE_LAST_ATTRIBUTION")
                    }
                }

                // LEGS
                "legs" -> {
                    legs = ArrayList()
                    // A "legs" value that is not a JsonArray, or an element that is not a
                    // JsonObject, throws ClassCastException and stops construction.
                    val array = value as JsonArray
                    for (i in array.indices) {
                        val jl = array[i] as JsonObject
                        legs!!.add(RouteLeg(client, jl))
                    }
                }

                // BOUNDS
                "bounds" -> { }

                else -> {
                }
            }
        }
    }
}
