package com.dradenia.android.library.geotaggedMedia.view.features.mapOverlay

import com.dradenia.android.library.geotaggedMedia.view.settings.PrefsGtm

import o.CustomEventNative
import o.OfflineNotificationPoster
import o.comment
import o.dispatchNestedPrePerformAccessibilityAction
import o.endTag
import o.getFormattedTime2
import o.getKnownUnits
import o.getNamespacePrefix
import kotlinx.coroutines.flow.Flow as getPositionDescription
import o.getWindowVisibleDisplayFrame
import o.isFocusable
import o.isNamespaceAware
import o.processingInstruction
import o.setSetNotificationAsCanceledUseCase
import o.zzad
import o.zzu
import o.zzw

/**
 * Map overlay state. Every preference-backed value here, and markers too, is bound to this view
 * model through getFormattedTime2.RemoteActionCompatParcelizer(this).
 */
class GeotaggedMediaMapOverlayViewModel @isFocusable constructor(
    source: zzw,
    val notificationPoster: OfflineNotificationPoster,
    val controller: zzu
) : setSetNotificationAsCanceledUseCase() {

    /**
     * showOverlay and showLabels take the view model in a second step, while units, items and
     * selectedItems receive it directly.
     */
    val showOverlay: comment<Boolean> = PrefsGtm.write()
        .write(getFormattedTime2.RemoteActionCompatParcelizer(this))

    val units: comment<getKnownUnits> = PrefsGtm.RemoteActionCompatParcelizer(getFormattedTime2.RemoteActionCompatParcelizer(this))

    /**
     * Starts as false, so nothing counts as loading until it is set.
     */
    val isLoading: isNamespaceAware<Boolean> = processingInstruction.IconCompatParcelizer(false)

    val items: comment<List<CustomEventNative>> = PrefsGtm.AudioAttributesCompatParcelizer(getFormattedTime2.RemoteActionCompatParcelizer(this))

    val showLabels: comment<Boolean> = PrefsGtm.MediaBrowserCompatItemReceiver()
        .write(getFormattedTime2.RemoteActionCompatParcelizer(this))

    val selectedItems: comment<List<CustomEventNative>> = PrefsGtm.IconCompatParcelizer(getFormattedTime2.RemoteActionCompatParcelizer(this))

    // shared in the view model scope, starting with an empty list
    val markers: comment<List<zzad>> = getNamespacePrefix.AudioAttributesCompatParcelizer(
        source.write(dispatchNestedPrePerformAccessibilityAction) as getPositionDescription<List<zzad>>,
        getFormattedTime2.RemoteActionCompatParcelizer(this),
        endTag.AudioAttributesCompatParcelizer(),
        getWindowVisibleDisplayFrame.AudioAttributesCompatParcelizer()
    )
}
