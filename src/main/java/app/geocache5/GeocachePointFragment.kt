/*
 * Base for dialogs that need a map Point together with its geocaching data. onAttach resolves the
 * point from the fragment arguments, either a full point under "ptFull" or an id under "ptId"
 * looked up in MapItemCache. It then sets pt and geocache or throws IllegalArgumentException, so
 * subclasses can rely on both fields once attached.
 */
package app.geocache5

import android.content.Context
import app.dialog.BaseDialogFragment2
import app.geo.intent.PointUtils
import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingData
import app.mapitems.MapItemCache

/**
 * Abstract class for displaying dialogs that needs to have access to Point and GC data.
 */
abstract class GeocachePointFragment : BaseDialogFragment2() {

    lateinit var pt: Point
    lateinit var geocache: GeocachingData

    override fun onAttach(context: Context) {
        super.onAttach(context)

        arguments?.let {
            val point = when {
                // "ptFull" is checked first, so when both keys are present the id is ignored.
                it.containsKey("ptFull") -> PointUtils.getPointFromBundle("ptFull", it)
                // A failed lookup gives null and falls through to the final throw.
                it.containsKey("ptId") -> MapItemCache.findPointById(it.getLong("ptId"))
                else -> null
            }

            if (point != null) {
                pt = point
                val gcData = pt.gcData
                if (gcData != null) {
                    geocache = gcData
                } else {
                    throw IllegalArgumentException("No valid Geocaching data attached to point")
                }
                // Returning here skips the throw below.
                return
            }
        }
        // Thrown for null arguments, for arguments with neither key, and when no point is
        // resolved.
        throw IllegalArgumentException("No valid KEY_PT/KEY_PT_ID parameter")
    }
}
