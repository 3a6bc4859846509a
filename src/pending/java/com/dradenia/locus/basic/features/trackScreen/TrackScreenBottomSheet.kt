/*
 * Shows the track screen as a compact sheet above the map. The factory creates it in ABOVE_MAP
 * mode with the track in its arguments, and the base fragment loads the track. Once loading
 * finishes, the sheet is set up on the fragment's view, with a size that depends on whether the
 * track has map items. If that setup fails, the hosting navigator is closed, and on resume a track
 * that is not visible is bound again.
 */
package com.dradenia.locus.basic.features.trackScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dradenia.locus.basic.features.various.ItemScreenFragment

import o.BottomSheetUtils
import o.GeoUtils
import o.HostNavigator
import o.Logger
import o.FetchResult
import locus.api.objects.geoData.Track
import o.TrackVisibility

/**
 * Bottom sheet implementation of track screen.
 */
class TrackScreenBottomSheet : TrackScreenFragment() {

    companion object Factory {

        fun newInstance(track: Track): TrackScreenBottomSheet {
            val fragment = TrackScreenBottomSheet()
            fragment.arguments = create(ItemScreenFragment.DisplayMode.ABOVE_MAP, track)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without a parent container nothing is inflated and null is returned, so the fragment has
        // no view at all.
        if (container == null) {
            Logger.warn(
                "onCreateView($inflater, $container, $savedInstanceState), " +
                        "unable to inflate fragment into empty container")
            return null
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // check track visibility on resume
        viewModel.track?.let {
            if (!TrackVisibility.isVisible(it.data)) {
                Logger.warn(
                    "onResume(), track exists but not visible!")
                // Rebinding runs only for a loaded track that is hidden; with no track yet nothing
                // happens.
                bindTrack()
            }
        }
    }

    override fun isCompactMode(): Boolean {
        return true
    }

    override fun onTrackLoaded(res: FetchResult<Track>) {
        super.onTrackLoaded(res)
        // requireView throws when there is no view, as after onCreateView returned null for a
        // missing container.
        if (!setupBottomSheet3(requireView())) {
            Logger.warn(
                "onTrackLoaded($res), " +
                        "unable to obtain bottom sheet instance or problem with the track itself")
            HostNavigator.find(this)?.close()
        }
    }

    private fun setupBottomSheet3(view: View): Boolean {
        // check we have access to valid track
        val track = try {
            // requireTrack may throw; the exception is logged and becomes null, so the caller just
            // receives false.
            viewModel.requireTrack()
        } catch (e: Exception) {
            Logger.error(e, "setupBottomSheet($view)")
            null
        }

        // if valid track is included, setup sheet
        return if (track != null) {
            BottomSheetUtils.setup(view, viewMain, setupSegmentView(track))
        } else false
    }

    private fun setupSegmentView(track: Track?): Int {
        // The base size is 400 when the track has no map items and 356 otherwise, and it passes
        // through invokeSize before it reaches BottomSheetUtils.
        val size = if (track == null || GeoUtils.getMapItems(track).isNullOrEmpty()) 400.0f else 356.0f
        return invokeSize(size)
    }

    /**
     * Calls a static method by reflection with the float and cuts its float result to Int.
     * Reflection wraps failures, so the wrapped cause is rethrown when there is one.
     */
    private fun invokeSize(value: Float): Int {
        return try {
            val class1 = Class.forName("o.\u0408\u04cf")
            class1.getMethod("\u0399", Float::class.javaPrimitiveType).invoke(null, value) as Float
        } catch (th: Throwable) {
            throw th.cause ?: th
        }.toInt()
    }
}
