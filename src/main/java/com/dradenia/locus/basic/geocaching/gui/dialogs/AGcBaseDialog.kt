package com.dradenia.locus.basic.geocaching.gui.dialogs

import android.content.Context
import android.os.Bundle
import com.dradenia.android.library.core.gui.DialogFragmentEx
import common.PointLoader
import locus.api.objects.geoData.Point as Waypoint
import common.WaypointGeoData
import common.readWaypoint
import common.writeWaypoint

/**
 * Abstract geocaching dialog that supports common functionality for derivated dialogs.
 */
abstract class AGcBaseDialog : DialogFragmentEx() {

    // point attached to this dialog
    lateinit var pt: Waypoint

    lateinit var gcData: WaypointGeoData

    /**
     * Runs before onCreateDialog, so pt and gcData are always set by the time subclasses build
     * their views; a bad argument bundle fails here.
     */
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // load point from arguments
        loadPointFromArguments()
    }

    /**
     * Load point from arguments.
     */
    fun loadPointFromArguments() {
        arguments?.apply {

            // read point from arguments
            var ptRead: Waypoint? = null
            // "ptFull" is checked first, so a full point wins over an id if both keys are present.
            if (containsKey("ptFull")) {
                ptRead = readWaypoint("ptFull")
            } else if (containsKey("ptId")) {
                ptRead = PointLoader.loadById(getLong("ptId"))
            }

            // set point and its geocaching data
            ptRead?.let {
                pt = it
                gcData = ptRead.geocachingData
                        ?: throw IllegalArgumentException("No valid Geocaching data attached to point")
                // Leaves before the final throw; reaching it means no arguments, neither key, or
                // nothing loaded for the id.
                return
            }

        }

        // in case of failure
        throw IllegalArgumentException("No valid KEY_PT/KEY_PT_ID parameter")
    }

    companion object {

        /**
         * Create new geocaching dialog based on given settings.
         */
        fun <T : AGcBaseDialog> create(
                clazz: Class<T>, pt: Waypoint, fullPoint: Boolean = false): T {
            // create and fill dialog
            val dialog = clazz.newInstance()
            // Exactly one key is written: the whole waypoint, or just its id, which is reloaded
            // through PointLoader on attach.
            dialog.arguments = Bundle().apply {
                if (fullPoint) {
                    writeWaypoint("ptFull", pt)
                } else {
                    putLong("ptId", pt.id)
                }
            }

            // return created dialog
            return dialog
        }

    }
}
