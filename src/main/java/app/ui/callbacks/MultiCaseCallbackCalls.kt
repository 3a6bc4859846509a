package app.ui.callbacks

import android.graphics.drawable.Drawable
import app.listing.ItemClickListener
import app.listing.ListItemParams
import app.listing.ListBuilder
import app.listing.ListStyle
import app.dispatch4.ActiveItemsFragment
import app.mapitems.FolderItem2
import androidx.fragment.app.FragmentActivity
import app.dialog.OnDialogButtonClick
import app.file.StorageFile
import app.ui4.DialogBuilder
import app.search.SearchParams
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.features.getLocation.panel.GetLocationPanelView

/*
 * The members that MultiCaseCallback's list configurator cases use under their own names: the list
 * builder's, the shown folder's and the document screen's.
 */

/** What a click on one of the list's rows runs ([ListBuilder.clickListener]). */
internal var ListBuilder.onClick: ItemClickListener?
    get() = clickListener
    set(value) {
        clickListener = value
    }

/**
 * The list's rows: an adapter over [items] in display mode [mode] (the builder's own default, 1,
 * when the caller names none), the configurators' `setItems`.
 */
internal fun ListBuilder.setItems(items: List<*>, mode: Int = 1) {
    createAdapter(items, mode)
}

/** Gets the list ready before its rows are shown: rows with icons get the divider that suits them. */
internal fun ListBuilder.prepareList() {
    useListIconDivider()
}

/** The plain list style: rows one under another in a single column, without cards. */
internal fun ListBuilder.applyStyle() {
    setStyle(ListStyle.STANDARD)
}

/**
 * Whether a click on a row of the list's adapter checks it ([ListItemParams.selectable] of its
 * rows); set after the adapter.
 */
internal var ListBuilder.selectable: Boolean
    get() = adapter?.items?.any { (it as? ListItemParams)?.selectable == true } ?: false
    set(value) {
        adapter?.items?.forEach { (it as? ListItemParams)?.selectable = value }
    }

/** The decoration drawn between the list's rows: its divider ([ListBuilder.divider]). */
internal var ListBuilder.decorator: Drawable?
    get() = divider
    set(value) {
        divider = value
    }

/** The folder's items: its children, in their order. */
internal val FolderItem2.items: ArrayList<*>
    get() = children

/** The activity the fragment is attached to (it must be attached). */
internal fun ActiveItemsFragment.I0(): FragmentActivity = requireActivity()

/**
 * Starts the location panel on [value], with the search state that [state] builds (the projection
 * screen's ConfigLambda 31); the panel's listener is not told.
 */
internal fun GetLocationPanelView.initialize(value: GetLocationValue, state: () -> Any?) {
    setResultAndState(value, state() as SearchParams)
}

/** What runs when the panel publishes a new value ([GetLocationPanelView.onResult]). */
internal var GetLocationPanelView.listener: ((GetLocationValue) -> Any?)?
    get() = onResult
    set(value) {
        onResult = value?.let { callback -> { result: GetLocationValue -> callback(result); Unit } }
    }

/** The name a question shows for the file (its [StorageFile.name]). */
internal fun StorageFile.getTitle(): String = name

/** The positive button's text ([DialogBuilder.positiveTextRes]). */
internal var DialogBuilder.positiveButtonText: Int
    get() = positiveTextRes
    set(value) {
        positiveTextRes = value
    }

/** What the positive button runs ([DialogBuilder.positiveListener]). */
internal var DialogBuilder.onPositiveClick: OnDialogButtonClick?
    get() = positiveListener
    set(value) {
        positiveListener = value
    }
