package com.dradenia.locus.basic.features.pointScreen

import com.dradenia.android.library.bravaLioOnline.data.network.model.UserIdentity
import com.dradenia.android.library.bravaLioOnline.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoWorker
import o.InvalidAccessTokenException
import o.LocationSettingsRequest
import o.NotRepresentableException
import o.SaveAccountLinkingTokenResult
import o.component5
import o.computeHorizontalScrollRange
import o.setAttributionTag
import o.setLink
import o.setVerticalScrollBarEnabled
import o.zzedd
import o.zzfjv

/**
 * Take input list of waypoints from Locus, check online data, and return filtered list valid
 * for further processing.
 */
internal fun filterPoints(pointData: InvalidAccessTokenException<computeHorizontalScrollRange>,
        featureWps: List<component5>): List<setLink> {
    // prepare online user
    val loUser = LocationSettingsRequest.read(true)?.let {
        // loUser is null when no account is returned; the online part is then null instead of a
        // list.
        UserIdentity(
            it.MediaBrowserCompatMediaItem(),
            it.write(),
            it.bqi_().toString()
        )
    }

    // nothing to show without loaded point
    if (pointData !is InvalidAccessTokenException.read<*>) {
        // A load that has not succeeded yields the empty result before any point is examined.
        return NotRepresentableException.IconCompatParcelizer()
    }
    val data = pointData.AudioAttributesCompatParcelizer() as computeHorizontalScrollRange

    // filter only waypoints which user did not remove or hide (online)
    val online = loUser?.let { user ->
        val locusIds = featureWps.filter { lcsPoint ->
            // extract LoID
            val lcsId = setVerticalScrollBarEnabled.IconCompatParcelizer(data)

            // also accept ID of related item
            val photoPoint = zzfjv.write.AudioAttributesCompatParcelizer(data)
            // A waypoint is kept when its "id" matches one of these two IDs and its read().write()
            // flag is false. photoPoint may be null, leaving a null entry. toLong() throws
            // NumberFormatException on a non-numeric id.
            NotRepresentableException.read(
                arrayOf(
                    lcsId,
                    photoPoint?.RemoteActionCompatParcelizer()
                )
            ).contains(
                UploadBravaLioPhotoWorker.IconCompatParcelizer.read(lcsPoint.IconCompatParcelizer(), "id").toLong()
            ) &&
                    !lcsPoint.read().write()
        }

        // map Ids to output points
        NotRepresentableException.MediaSessionCompatQueueItem(locusIds)
            .map { SaveAccountLinkingTokenResult(it, user) }
    }

    // prepare local points
    val local = zzedd.IconCompatParcelizer(data)

    // prepare selected point
    val selected = data.MediaBrowserCompatItemReceiver()?.let { point ->
        setAttributionTag.AudioAttributesCompatParcelizer(point)
    }

    // join all points together
    return NotRepresentableException.read(
        NotRepresentableException.write(
            arrayOf(
                online,
                local,
                selected
            )
        )
    )
}
