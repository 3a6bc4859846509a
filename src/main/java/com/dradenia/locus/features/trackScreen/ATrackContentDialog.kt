package com.dradenia.locus.features.trackScreen

import android.content.Context
import android.os.Bundle
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.CoreActivity
import locus.api.objects.geoData.Track
import app.track4.TrackUtils2

/**
 * Abstract class for all dialogs using track as input.
 */
internal abstract class ATrackContentDialog : DialogFragmentEx() {

    /**
     * Input track object.
     */
    lateinit var track: Track
        protected set

    /**
     * The track is read back from the arguments on every attach, so it is set before
     * onCreateDialog runs, even after the dialog is recreated. Without a track in the arguments,
     * this throws.
     */
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        track = requireArguments().run {
            TrackUtils2.getTrackFromBundle(this)
        } ?: throw IllegalArgumentException("Unable to load track from 'Bundle'")
    }

    companion object {

        /**
         * Tag for the dialogs.
         */
        const val DIALOG_TAG = "DIALOG_TAG_TRACK_CONTENT"

        /**
         * Attach [track] to the arguments of [frag] and show it over [act].
         */
        fun <T : ATrackContentDialog> showDialog(
                act: CoreActivity,
                frag: T,
                track: Track,
                extraArgs: ((Bundle) -> Unit)? = null) {

            // prepare standard arguments
            val args = Bundle().apply {
                TrackUtils2.saveTrackToBundle(this, track)
            }
            // Runs after the track is stored, so callers can add their own keys to the same
            // bundle.
            extraArgs?.invoke(args)

            // show itself
            frag.apply {
                // Arguments must be set before showing, because onAttach reads them.
                arguments = args
                act.show(this, DIALOG_TAG)
            }
        }
    }
}
