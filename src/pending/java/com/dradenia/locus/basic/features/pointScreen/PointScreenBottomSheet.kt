/*
 * Shows a point's details in a bottom sheet over the map. newInstance stores the point with the
 * ABOVE_MAP display mode in the fragment arguments. When the point has loaded, a height is worked
 * out from the kind of point and its attachments and handed to BottomSheetSetup. Only after that
 * does the inherited load handling run. If the point cannot be read or setup fails, the host sheet
 * is dismissed and no data is shown.
 */
package com.dradenia.locus.basic.features.pointScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradenia.locus.basic.features.various.ItemScreenFragment
import weltatra.android.locus.R
import o.BottomSheetHost
import o.BottomSheetSetup
import o.CacheCapability
import o.FetchResult
import o.GeoUtils
import o.Logger
import o.StringResolver
import locus.api.objects.geoData.Point as Waypoint
import o.toDp

/**
 * Basic implementation of point detail in form of the bottom sheet.
 */
class PointScreenBottomSheet : PointScreenFragment() {

    companion object {

        fun newInstance(point: Waypoint): PointScreenBottomSheet {
            return PointScreenBottomSheet().apply {
                arguments = create(
                        displayMode = ItemScreenFragment.DisplayMode.ABOVE_MAP,
                        point = point
                )
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a parent there is nothing to inflate into, so no view is created and null is
        // returned.
        if (container == null) {
            Logger.w("onCreateView($inflater, $container, $savedInstanceState), " +
                    "unable to inflate fragment into empty container")
            return null
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Always reports the dismissal as blocked. As a side effect it dismisses the enclosing
     * BottomSheetHost when one is found, so closing goes through the sheet itself.
     */
    override fun isDismissBlocked(): Boolean {
        // close bottom sheet
        return true.also {
            val sheetHost = BottomSheetHost.find(this)
            sheetHost?.dismiss()
        }
    }

    override fun onPointLoaded(res: FetchResult<Waypoint>) {
        // get main view and setup view for data
        val v = requireView()
        // Setup has to succeed before super.onPointLoaded runs. On failure the sheet is closed and
        // the loaded result is dropped.
        if (!setupBottomSheet2(v)) {
            Logger.w("onPointLoaded($res), unable to obtain bottom sheet " +
                    "instance or problem with the point itself")
            BottomSheetHost.find(this)?.dismiss()
            return
        }

        // call original implementation
        super.onPointLoaded(res)
    }

    private fun setupBottomSheet2(v: View): Boolean {
        // Any exception from viewModel.point() is logged and treated like a missing point, so
        // setup returns false.
        val pa = try {
            viewModel.point()
        } catch (e: Exception) {
            Logger.logE(e, "setupBottomSheet($v)")
            null
        }
        if (pa != null) {
            val behaviorHeight = setupButtonsBar(pa)
            return BottomSheetSetup.setup(v, viewMain, behaviorHeight)
        }
        return false
    }

    /**
     * Tracks return a fixed 385 dp and ignore attachments. A geocache with map points gets 360 dp
     * plus the attachments panel dimension. A plain point without map points gets 256 dp. A null
     * point also falls through to 256 dp.
     */
    private fun setupButtonsBar(pa: Waypoint?): Int {
        var attrsPanelHeight = 0
        if (pa != null && !GeoUtils.getMapPoints(pa).isNullOrEmpty()) {
            attrsPanelHeight += StringResolver.getDimension(R.dimen.panel_attachments_default_height)
        }
        // tracks use fixed height without the attachments panel
        if (pa != null && CacheCapability.isTrack(pa)) {
            return 385f.toDp().toInt()
        }
        var behaviorHeight: Int
        if (pa != null && CacheCapability.isGeocache(pa) || pa != null && CacheCapability.isPhotoPoint(pa)) {
            behaviorHeight = 360f.toDp().toInt()
        } else {
            behaviorHeight = 256f.toDp().toInt()
        }
        behaviorHeight += attrsPanelHeight
        return behaviorHeight
    }

}
