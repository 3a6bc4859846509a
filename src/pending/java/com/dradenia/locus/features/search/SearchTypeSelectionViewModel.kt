package com.dradenia.locus.features.search

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import com.dradenia.locus.core.R
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import o.Bi
import o.PointGeocachingDataTravelBug
import o.cZ
import o.dh
import o.de
import o.setChipEndPaddingResource
import o.setMinuteHourDelegate
import o.setSuffixText
import o.setTextAppearanceActive
import o.setThumbStrokeWidth
import o.StringResolver
/**
 * View model for selection of the search type.
 */
class SearchTypeSelectionViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : setChipEndPaddingResource() {

    // whole bundle
    private val bundle = savedStateHandle.get<Bundle>("bundle")!!

    /**
     * Current search mode.
     */
    val modeState = setSuffixText(
        "KEY_I_SEARCH_ACTIVITY_MODE",
        Bi.MediaDescriptionCompat().`MediaBrowserCompat$CustomActionResultReceiver`().write()
            .`MediaBrowserCompat$ItemReceiver`()
    )

    /**
     * List of available search providers.
     */
    val items: StateFlow<List<setTextAppearanceActive>>

    /**
     * Init part.
     */
    init {
        // find all possible items
        val filteredItems = availableItems().filter { item ->
            // headers are kept here, empty ones are removed later
            if (item.ResultReceiver()) {
                // Headers pass unconditionally here because whether they are empty is known only
                // after the items are filtered.
                return@filter true
            }

            // item of one of the requested types
            if (bundle.getIntArray("types")!!.contains(item.`MediaBrowserCompat$ItemReceiver`().toInt())) {
                // The saved bundle must hold a "types" int array; item ids are Long, so they are
                // narrowed to Int to match it.
                return@filter true
            }

            // items with an attached extra are accepted in case of the global search type
            return@filter bundle.getIntArray("types")!!.contains(de.IconCompatParcelizer_4.`MediaBrowserCompat$ItemReceiver`())
                    && item.`MediaSessionCompat$ResultReceiverWrapper`() != null
        }

        // build final list and remove headers without items
        items = MutableStateFlow(filteredItems.filterIndexed { idx, item ->
            // check only headers
            if (!item.ResultReceiver()) {
                // A header stays only when the element right after it is not a header, so stacked
                // and trailing headers are dropped. Example: [H1, H2, a, H3] becomes [H2, a].
                return@filterIndexed true
            }

            // try to find next element
            val nextItem = filteredItems.getOrNull(idx + 1)

            // if next item is defined and is not header -> add this header
            return@filterIndexed nextItem != null && !nextItem.ResultReceiver()
        })
    }

    /**
     * Called when one of items is selected.
     */
    fun select(item: setTextAppearanceActive) {
        // Items carrying an Intent extra are posted with that Intent; all other items get a
        // request built from the screen bundle with their type written into it.
        val intent = item.`MediaSessionCompat$ResultReceiverWrapper`() as? Intent
        val event: setThumbStrokeWidth = if (intent != null) {
            // in case it's a special search type
            dh.CustomActionResultReceiver(intent)
        } else {
            // in case of a normal search type
            dh.ItemReceiver(cZ(bundle).apply {
                // inject information about search type
                write(item.`MediaBrowserCompat$ItemReceiver`().toInt())
            })
        }

        // post selected item
        IconCompatParcelizer(event)
    }

    /**
     * Load all available items from system.
     * @return list with parsed items
     */
    private fun availableItems(): List<setTextAppearanceActive> {
        // find all internal items
        val internalItems = Bi.MediaDescriptionCompat()
            .`MediaBrowserCompat$CustomActionResultReceiver`().IconCompatParcelizer()
        // A mutable list is needed so the global-search entry can be swapped for the external
        // items.
        val result = internalItems.toMutableList()

        // add all external items
        if (result.any { it.`MediaBrowserCompat$ItemReceiver`() == de.IconCompatParcelizer_4.`MediaBrowserCompat$ItemReceiver`().toLong() }) {
            // try to find position where to save
            val position = result.indexOfFirst { it.`MediaBrowserCompat$ItemReceiver`() == de.IconCompatParcelizer_4.`MediaBrowserCompat$ItemReceiver`().toLong() }

            // collected external items
            val itemsExtra = ArrayList<setTextAppearanceActive>()

            // external apps registered for the "SEARCH_LIST" action
            setMinuteHourDelegate.read.`MediaBrowserCompat$CustomActionResultReceiver`(
                "weltatra.android.locus.SEARCH_LIST", ArrayList<setTextAppearanceActive>()).forEach {
                    it.`MediaBrowserCompat$CustomActionResultReceiver`(StringResolver.getString(
                        R.string.function_from_external_app))
                    PointGeocachingDataTravelBug.IconCompatParcelizer(
                        it.`MediaSessionCompat$ResultReceiverWrapper`() as Intent, false)
                    itemsExtra.add(it)
                }

            // external apps registered for the "INTENT_ITEM_SEARCH_LIST" action
            setMinuteHourDelegate.read.`MediaBrowserCompat$CustomActionResultReceiver`(
                "locus.api.android.INTENT_ITEM_SEARCH_LIST", ArrayList<setTextAppearanceActive>()).forEach {
                    it.`MediaBrowserCompat$CustomActionResultReceiver`(StringResolver.getString(
                        R.string.function_from_external_app))
                    PointGeocachingDataTravelBug.IconCompatParcelizer(
                        it.`MediaSessionCompat$ResultReceiverWrapper`() as Intent, true)
                    itemsExtra.add(it)
                }

            // add all items
            result.removeAt(position)
            // Removing first makes the index point at the global-search entry, so the external
            // items take its exact place; if no external app answers, the entry simply disappears.
            result.addAll(position, itemsExtra)
        }

        // Without a global-search entry among the internal items, the internal list is returned
        // unchanged.
        return result
    }
}
