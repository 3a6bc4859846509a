/*
 * Holds map overlay state as flows. Overlay and label toggles, units, items and selected items
 * come from PrefsGtm calls, and markers come from the zzw source passed to the constructor, cast
 * to a flow of zzad lists. Only isLoading is created here, as a mutable flow.
 */
package com.dradenia.android.library.geotaggedMedia.view.features.mapOverlay

import com.dradenia.android.library.geotaggedMedia.view.settings.PrefsGtm

import media.selection.SelectedMediaFolder as CustomEventNative
import o.OfflineNotificationPoster
import kotlinx.coroutines.flow.StateFlow as comment
import o.dispatchNestedPrePerformAccessibilityAction
import o.endTag
import androidx.lifecycle.viewModelScope
import app.datepicker.DateFilter as getKnownUnits
import o.getNamespacePrefix
import kotlinx.coroutines.flow.Flow as getPositionDescription
import o.getWindowVisibleDisplayFrame
import javax.inject.Inject as isFocusable
import kotlinx.coroutines.flow.MutableStateFlow as isNamespaceAware
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.lifecycle.ViewModel as setSetNotificationAsCanceledUseCase
import o.zzad
import o.zzu
import o.zzw

/**
 * Map overlay state. Every preference-backed value here, and markers too, is bound to this view
 * model through viewModelScope.
 */
class GeotaggedMediaMapOverlayViewModel @isFocusable constructor(
    source: zzw,
    val notificationPoster: OfflineNotificationPoster,
    val controller: zzu
) : setSetNotificationAsCanceledUseCase() {

    /**
     * Built in two steps, a PrefsGtm call with no argument and then write with the scope, as is
     * showLabels.
     */
    val showOverlay: comment<Boolean> = PrefsGtm.write()
        .write(viewModelScope)

    /**
     * Nullable, so collectors must handle null as well as a set value.
     */
    val units: comment<getKnownUnits?> = PrefsGtm.RemoteActionCompatParcelizer(viewModelScope)

    /**
     * Starts false. No code here changes it, so any holder of the view model sets it.
     */
    val isLoading: isNamespaceAware<Boolean> = MutableStateFlow(false)

    val items: comment<List<CustomEventNative>> = PrefsGtm.AudioAttributesCompatParcelizer(viewModelScope)

    val showLabels: comment<Boolean> = PrefsGtm.MediaBrowserCompatItemReceiver()
        .write(viewModelScope)

    /**
     * Same element type as items, but read through a separate PrefsGtm call.
     */
    val selectedItems: comment<List<CustomEventNative>> = PrefsGtm.IconCompatParcelizer(viewModelScope)

    // shared in the view model scope, starting with an empty list
    val markers: comment<List<zzad>> = getNamespacePrefix.AudioAttributesCompatParcelizer(
        source.write(dispatchNestedPrePerformAccessibilityAction) as getPositionDescription<List<zzad>>,
        viewModelScope,
        endTag.AudioAttributesCompatParcelizer(),
        getWindowVisibleDisplayFrame.AudioAttributesCompatParcelizer()
    )
}
