/*
 * Runs a text search that queries two sources at once, merges their hits into one list of
 * GooglePlayServicesRepairableException points, sorts them by distance from a reference location
 * and publishes the list through results. read(searchText, sortByDistance) drives the flow: it
 * checks a precondition and posts an error state if it fails, otherwise posts an initial state,
 * launches both queries together and waits for them. compareByDistance orders the points and
 * applyDistance attaches a distance hint to each, both measuring from the same location source.
 * read() without arguments inspects the current state of results and clears it, cancelling running
 * work first when needed.
 */
package com.dradenia.locus.basic.features.search.onlineDradenia

import android.text.SpannableStringBuilder
import com.dradenia.android.library.core.utils.exceptions.InvalidParameterException
import o.CalendarConstraints.DateValidator
import o.GooglePlayServicesRepairableException
import o.LocationAvailability
import o.dAk
import o.dFH
import o.dFR
import o.dGl
import o.dei
import o.ddk
import o.dzA
import o.getBannerView
import o.glAttachShader
import o.ih
import o.setCompatPressedTranslationZ
import o.setExpandedComponentIdHint
import o.uy
import o.vQ
import o.wi
import o.wm
import o.yv
import o.zzac
import o.zzgkz
import o.zzi
import o.zzqs
import o.zzzd

class SearchOnlineDradeniaViewModel @ddk constructor(
    private val repository: setCompatPressedTranslationZ
) : getBannerView() {

    companion object {

        /**
         * Returns a negative, zero or positive Int so that the nearer point sorts first. Each
         * point's accessor result must be non-null and a dFR, or the !! throws
         * NullPointerException or the cast throws ClassCastException.
         */
        private fun compareByDistance(center: dFH, first: GooglePlayServicesRepairableException, second: GooglePlayServicesRepairableException): Int {
            // get parameters
            val tmp1 = first.`PlaybackStateCompat$CustomAction`()!!
            val fr1 = (tmp1 as dFR).ensureViewModelStore()
            val distance1 = yv.read(center, fr1)
            val tmp2 = second.`PlaybackStateCompat$CustomAction`()!!
            val fr2 = (tmp2 as dFR).ensureViewModelStore()
            val distance2 = yv.read(center, fr2)
            // compare distances
            return distance1.compareTo(distance2)
        }
    }

    /**
     * Holds the search state: read(searchText, sortByDistance) posts an error, an initial state or
     * the final sorted list into it, and read() inspects and clears it.
     */
    val results = zzi<List<GooglePlayServicesRepairableException>>()

    /**
     * Compute distance for search point.
     */
    private fun applyDistance(point: GooglePlayServicesRepairableException) {
        val loc = vQ.write.IconCompatParcelizer()

        val fr = point.`PlaybackStateCompat$CustomAction`()!! as dFR
        // get parameters and compute
        val res = DoubleArray(2)
        dGl.`MediaBrowserCompat$CustomActionResultReceiver`.`MediaBrowserCompat$CustomActionResultReceiver`(
            loc.addOnTrimMemoryListener(),
            loc.addOnMultiWindowModeChangedListener(),
            fr.ensureViewModelStore().addOnTrimMemoryListener(),
            fr.ensureViewModelStore().addOnMultiWindowModeChangedListener(),
            res
        )

        // A fresh builder is used on each call, and the finished hint is handed to the point at
        // the end.
        val hint = SpannableStringBuilder()
        zzgkz.write(
            hint,
            zzzd(res[0], res[1].toFloat()),
            null,
            0
        )

        // save final hint
        point.`MediaBrowserCompat$CustomActionResultReceiver`(hint)
    }

    fun read(searchText: String, sortByDistance: Boolean) {
        // If this check fails, the error state zzqs(10099) is posted and no query runs.
        if (!zzac.write.`MediaBrowserCompat$CustomActionResultReceiver`()) {
            results.RemoteActionCompatParcelizer(zzqs(10099))
            return
        }
        // Reached only when the check passed, before either query starts.
        results.write()

        // search for address and DrariNo simultaneously
        dzA.write(`MediaBrowserCompat$SearchResultReceiver`()) {
            val addressesTask = dzA.`MediaBrowserCompat$CustomActionResultReceiver`(this) {
                setExpandedComponentIdHint.read("searchAddress")
                // At most 20 results are requested; the reference point is passed only when
                // sorting by distance, otherwise null.
                LocationAvailability.RemoteActionCompatParcelizer(
                    wi.write.`MediaBrowserCompat$CustomActionResultReceiver`(
                        searchText,
                        20,
                        if (sortByDistance) uy.`MediaBrowserCompat$SearchResultReceiver`().`PlaybackStateCompat$CustomAction`() else null
                    )
                )
            }
            val pointsTask = dzA.`MediaBrowserCompat$CustomActionResultReceiver`(this) {
                setExpandedComponentIdHint.read("searchDrariNo")
                // Unlike the address query, this one always needs a center; without distance
                // sorting it takes the value from ih, and the !! throws if that is null.
                val center = if (sortByDistance) {
                    uy.`MediaBrowserCompat$SearchResultReceiver`().`PlaybackStateCompat$CustomAction`()
                } else {
                    ih.read.`MediaBrowserCompat$MediaItem`()!!
                }
                repository.RemoteActionCompatParcelizer(
                    DateValidator(
                        center.addOnMultiWindowModeChangedListener(),
                        center.addOnTrimMemoryListener(),
                        searchText
                    )
                )
            }
            // wait for results
            val addresses = addressesTask.read().read()
            // Both tasks are awaited before merging, so the slower query delays the whole list.
            val nPoints = pointsTask.read()
            // create final points list
            val finalPoints: MutableList<GooglePlayServicesRepairableException> = mutableListOf()
            // add all addresses
            addresses
                .mapNotNull { address ->
                    wm.IconCompatParcelizer(address)?.apply {
                        // Addresses that wm maps to null are dropped; each kept point receives the
                        // value built from its address.
                        this.write(wi.write.RemoteActionCompatParcelizer(address))
                    }
                }
                .map { finalPoints.add(it) }
            // add all found n-points
            if (nPoints is LocationAvailability.RemoteActionCompatParcelizer) {
                nPoints.read().RemoteActionCompatParcelizer()
                    .map {
                        glAttachShader.RemoteActionCompatParcelizer(it)
                            .apply {
                                this.RemoteActionCompatParcelizer(
                                    wi.write.IconCompatParcelizer(it, 2)
                                )
                            }
                    }
                    .map { finalPoints.add(it) }
            } else if (nPoints is LocationAvailability.CustomActionResultReceiver) {
                setExpandedComponentIdHint.IconCompatParcelizer("load DrariNo: ${nPoints.read()}")
            } else {
                throw InvalidParameterException("Not supported state $nPoints")
            }
            // everything is loaded, sort points by distance and set distance hint to each point
            val central = vQ.write.IconCompatParcelizer()
            // Sorting measures from the location read just above, not from the query center, so
            // the list is ordered by distance from that location even when sortByDistance is
            // false.
            dei.RemoteActionCompatParcelizer(finalPoints, Comparator { left, right ->
                compareByDistance(
                    central,
                    left,
                    right
                )
            })
            // Hints are added after sorting; each point again needs a non-null dFR position.
            finalPoints.map { applyDistance(it) }

            // set final state
            results.`MediaBrowserCompat$CustomActionResultReceiver`((finalPoints))
        }
    }

    /**
     * Returns true when the current state was one it clears; otherwise returns false and leaves
     * results untouched.
     */
    fun read(): Boolean {
        return when {
            results.`MediaBrowserCompat$CustomActionResultReceiver`() is LocationAvailability.RemoteActionCompatParcelizer -> {
                results.`MediaBrowserCompat$ItemReceiver`()
                true
            }
            results.`MediaBrowserCompat$CustomActionResultReceiver`() is LocationAvailability.IconCompatParcelizer -> {
                // cancel running tasks first
                dAk.RemoteActionCompatParcelizer(`MediaBrowserCompat$SearchResultReceiver`())
                results.`MediaBrowserCompat$ItemReceiver`()
                true
            }
            else -> {
                false
            }
        }
    }
}
