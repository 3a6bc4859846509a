package com.dradenia.locus.basic.features.elmeVio

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.SheetControls
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.dialog.OnDialogButtonClick
import app.elmevio.sheet.TrackStateBottomSheet
import app.geo2.MapEventListener
import app.graphics.IconBuilder
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.map.action.MapContent
import app.map.controls.MapFabPanel
import app.map.popup.PopupItem
import app.map.popup.TrackPopupItem
import com.dradenia.locus.maps.MapScreenView
import com.dradenia.locus.maps.MapViewFragment
import com.dradenia.locus.maps.gui.labels.MapViewLabels
import app.bottomsheet.BottomSheetBehaviorWrapper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import locus.api.objects.extra.Location
import locus.api.objects.geoData.GeoData
import zc.TrackSegments

// The names that the track editor screen (ElmeVioActivity) uses for members that the project's
// classes hold under other names.

// LIST DIALOGS

/** Title of the list entry as a string resource id. */
internal var ListItemParams.label: Int
    get() = titleRes
    set(value) {
        titleRes = value
    }

/** Whether the list entry can be picked. */
internal var ListItemParams.isEnabled: Boolean
    get() = enabled
    set(value) {
        enabled = value
    }

/** A list built with its top shadow: [view] is the whole content, [list] the RecyclerView in it. */
internal class ListWithHeader(val view: View, val list: RecyclerView)

/** Builds the list inside its container with the top shadow (the content of a list dialog). */
internal fun ListBuilder.buildWithHeader(): ListWithHeader {
    val pair = createRecyclerViewWithShadow()
    return ListWithHeader(pair.first as View, pair.second as RecyclerView)
}

/** Builds the list as a plain RecyclerView. */
internal fun ListBuilder.build(): RecyclerView = createRecyclerView()

/** Sets the dialog up for a list content: the list fills the dialog's width, which is the middle width. */
internal fun DialogBuilder.prepareList() {
    contentWidth = -1
    size = DialogSize.MIDDLE
}

/** Listener of the positive button of the message dialog. */
internal var app.ui4.DialogBuilder.positiveAction: OnDialogButtonClick?
    get() = positiveListener
    set(value) {
        positiveListener = value
    }

/** Listener of the negative button of the message dialog. */
internal var app.ui4.DialogBuilder.negativeAction: OnDialogButtonClick?
    get() = negativeListener
    set(value) {
        negativeListener = value
    }

// TRACK SEGMENTS

/** True when a break follows the point at [index] (the next point starts a new segment). */
internal fun TrackSegments.hasBreakAfter(index: Int): Boolean = isLapEnd(index)

/** True when the point at [index] starts a new segment after a break. */
internal fun TrackSegments.hasBreakBefore(index: Int): Boolean = isLapStart(index)

// FAB PANELS: the editor's left panel steps between the track points with the two lower buttons

/** Button that selects the previous track point (the panel's zoom-out slot). */
internal val MapFabPanel.leftButton: FloatingActionButton?
    get() = zoomOutButton

/** Button that selects the next track point (the panel's zoom-in slot). */
internal val MapFabPanel.rightButton: FloatingActionButton?
    get() = zoomInButton

/** Shows the left button with [iconRes] and its click and long-click listeners. */
internal fun MapFabPanel.setLeftButton(
    iconRes: Int,
    click: View.OnClickListener?,
    longClick: View.OnLongClickListener?
) = configureZoomOutButton(iconRes, click, longClick)

/** Shows the right button with [iconRes] and its click and long-click listeners. */
internal fun MapFabPanel.setRightButton(
    iconRes: Int,
    click: View.OnClickListener?,
    longClick: View.OnLongClickListener?
) = configureZoomInButton(iconRes, click, longClick)

/** Shows or hides the upper buttons (centre and rotation). */
internal fun MapFabPanel.setTopButtonsVisible(visible: Boolean) = updateCenterButtons(visible)

/** Shows or hides the lower buttons (zoom). */
internal fun MapFabPanel.setBottomButtonsVisible(visible: Boolean) = setZoomButtonsVisible(visible)

/** Refreshes the buttons from the map's state ([force]: even when it did not change). */
internal fun MapFabPanel.updateState(force: Boolean) = refreshState(force)

/** The panel's view. */
internal val MapFabPanel.container: ViewGroup
    get() = panelView

/** Sets the icon as the start drawable of the text view (a button's hint icon). */
internal fun IconBuilder.applyToCompound(view: TextView) = applyToStart(view)

// MAP

/** Runs [action] once the map view exists (at once when it does). */
internal fun MapViewFragment.runWhenMapReady(action: () -> Unit) = queueAction(action)

/** True when the screen's own map content is set in the fragment. */
internal val MapViewFragment.isMapContentSet: Boolean
    get() = contentOwned

/** Sets the screen's own map content (before the fragment starts). */
internal fun MapViewFragment.setMapContent(mapContent: MapContent) = setMapContentCustom2(mapContent)

/** Listener of taps on the map items. */
internal fun MapViewFragment.setOnMapItemClickListener(listener: MapEventListener) = setTouchListener(listener)

/** The map view (it exists once the fragment has started). */
internal fun MapViewFragment.getMapScreenView(): MapScreenView = getMapView()!!

/** The labels view of the map. */
internal val MapScreenView.labels: MapViewLabels?
    get() = labelsView

/** Removes the label shown on the map ([animate]: faded out). */
internal fun MapScreenView.hideLabel(animate: Boolean) {
    getMapLabels()?.removeLabel(animate, true)
}

/** True when the label shown is the one of [item]. */
internal fun MapViewLabels.isShowingItem(item: GeoData): Boolean = matchesLabel(item)

/** Shows [label] at [location]. */
internal fun MapViewLabels.showLabel(label: PopupItem, location: Location?) = addLabel2(label, location)

/** Removes the label shown ([animate]: faded out; [resetStyle]: its item's style is reset). */
internal fun MapViewLabels.clear(animate: Boolean, resetStyle: Boolean) {
    removeLabel(animate, resetStyle)
}

/** Moves the label to the track's selected point and shows its values ([updateData]: data read again). */
internal fun TrackPopupItem.update(updateData: Boolean) = setEnabled(updateData)

// BOTTOM SHEET

/** Holder of the sheet's behavior. */
internal val TrackStateBottomSheet.sheetHolder: BottomSheetBehaviorWrapper
    get() = behaviorWrapper

/** The BottomSheetBehavior of the sheet. */
internal val BottomSheetBehaviorWrapper.behavior: Any
    get() = b

/** Collapses the sheet (without fading its content). */
internal fun SheetControls.collapse() = collapse(false)
