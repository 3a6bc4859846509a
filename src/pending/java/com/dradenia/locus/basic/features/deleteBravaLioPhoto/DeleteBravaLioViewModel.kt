/*
 * Runs one deletion for the id passed in through args and reports it through state.
 * deleteBravaLioPhoto starts its work in a scope tied to this view model and first moves state to
 * CustomActionResultReceiver. It then calls the feature handler, shows a message for either
 * outcome, and ends both branches with the same call.
 */
package com.dradenia.locus.basic.features.deleteBravaLioPhoto

import weltatra.android.locus.R
import o.Attribution
import o.MissingLibraryException
import o.NativeAppLoginMethodHandler
import o.RevokeLinkedAppBatchErrorException
import o.cSs
import o.dAY
import o.doG
import o.drC
import o.drU
import o.getVersionInfo
import o.setCurrentLocation
import o.setHaloRadiusResource
import o.setOutput
import o.updateActionButton
import o.zzu

class DeleteBravaLioViewModel @cSs constructor(
        private val args: updateActionButton,
        private val locusFeatureHandler: getVersionInfo
) : setCurrentLocation() {

    /**
     * Starts at setHaloRadiusResource.read until a deletion begins.
     */
    val state: drC<setHaloRadiusResource> = drU.IconCompatParcelizer(setHaloRadiusResource.read)

    fun deleteBravaLioPhoto() {
        doG.IconCompatParcelizer(Attribution.RemoteActionCompatParcelizer(this)) {
            state.IconCompatParcelizer(setHaloRadiusResource.CustomActionResultReceiver)
            // A missing id becomes an empty string, so the handler call still runs.
            val id = args.RemoteActionCompatParcelizer<String?>("id") ?: ""
            val response = locusFeatureHandler.`MediaBrowserCompat$CustomActionResultReceiver`(zzu(id))
            when (response) {
                is NativeAppLoginMethodHandler.write -> {
                    // On success it shows process_successful and then posts
                    // setOutput.ItemReceiver(id) for any listeners.
                    MissingLibraryException.`MediaBrowserCompat$CustomActionResultReceiver`.read(
                            RevokeLinkedAppBatchErrorException.`MediaBrowserCompat$SearchResultReceiver`(R.string.process_successful))
                    dAY.read().`MediaBrowserCompat$CustomActionResultReceiver`(setOutput.ItemReceiver(id))
                    `MediaBrowserCompat$CustomActionResultReceiver`()
                }

                is NativeAppLoginMethodHandler.read -> {
                    // On failure it shows the response's read() value and posts no event.
                    MissingLibraryException.`MediaBrowserCompat$CustomActionResultReceiver`.IconCompatParcelizer(response.read())
                    `MediaBrowserCompat$CustomActionResultReceiver`()
                }
            }
        }
    }
}
