/*
 * On each text change, copies both dialog fields into the PrefTrackRecNewName that the fragment
 * edits and marks it for saving. It then builds a two-point sample Track from the last known
 * location, registers a session for it, and formats its name. The result is shown in the dialog.
 */
package com.dradenia.locus.settings.values

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import app.device2.ActionHandler
import zc.AppHelpers
import app.trackedit.TrackSessions
import altitude.LocationTracker
import app.connectivity.StringUtils
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import geometry.GeometryConverter
import geometry.LocationUtils
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

/**
 * Handle changes in preview values
 */
class PreviewTextWatcher(
    private val fragment: PrefTrackRecNewName.PrefFragment
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // store activation properties
        fragment.apply {
            // A missing editText or text stores an empty string rather than null.
            requireFactory().namePattern = itlFormatBase.editText?.text?.toString() ?: ""
            requireFactory().timeFormat = itlFormatTime.editText?.text?.toString() ?: ""
            shouldSave = true

            // prepare sample track from current location
            val location = LocationTracker.getLastLocation(true)
            val track = Track().apply {
                K0 = 18

                // Stamping Y on the first point makes formatTrackName use the current time for
                // {t}, since it reads G0[0].Y.
                location.Y = System.currentTimeMillis()
                G0.add(location)
                val destination = LocationUtils.computeDestination(
                        location.E0, location.Z, 2_500.0, 45.0, false)
                G0.add(LocationUtils.toLocation(destination).apply {
                    // The second point, derived by computeDestination, is stamped 10 × 60 000 =
                    // 600 000 ms after the current time.
                    Y = System.currentTimeMillis() + 10 * 60_000L
                })
            }
            // The session is created before formatTrackName reads the track.
            TrackSessions.createTrackSession(track, ActionHandler(27))

            // retrieve formatted name
            val formattedName = requireFactory().formatTrackName(track)

            // update UI
            mainView.findViewById<SubHeader>(R.id.subheader_result).setVisibility(if (StringUtils.hasText(formattedName)) View.VISIBLE else View.GONE)
            // The subheader is hidden when the name has no text, but the text view is still
            // updated with the value.
            mainView.findViewById<TextView>(R.id.text_view_result).text = formattedName
        }
    }

    /**
     * This is left empty because only the final text matters, and afterTextChanged reads it.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * This is left empty for the same reason as beforeTextChanged.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
