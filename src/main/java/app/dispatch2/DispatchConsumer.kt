/*
 * Wraps a list and a case number in a single-argument function. invoke() casts its argument to the
 * receiver each case expects (a text builder, a lazy list scope, folder content, a list builder, a
 * provider or a semantics receiver) and applies the stored list to it. Cases 4 and 7 return a
 * value, new folder content and a Boolean; the others return Unit. Any caseId without its own
 * branch falls to the last one, which lays out log list items.
 */
package app.dispatch2

import app.persistent3.asComposable
import app.dialog.StringTools
import app.convert.ValueConverter
import app.core3.MultiActionLambda
import app.altitude.ModelMapper
import app.about2.ComposableDispatcher
import app.flow3.ResultLabelProvider
import app.listing.ListBuilder
import app.maputil.MapUtils
import app.ui3.ListItemContent
import app.settings.LogListItemComposable
import app.ui6.AnnotatedText
import app.ui6.TextBuilder
import com.dradenia.android.library.dbData.domain.model.FolderContent
import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.locus.maps.services.ProviderSimple
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import weltatra.android.locus.R
import java.util.ArrayList
import java.util.UUID

class DispatchConsumer : Function1<Any?, Any?> {

    val caseId: Int
    val items: List<*>?

    constructor(items: List<*>?, caseId: Int) {
        this.caseId = caseId
        this.items = items
    }

    /**
     * Fixes the case to 0 and keeps only items; the text argument is not stored.
     */
    constructor(text: AnnotatedText?, items: List<*>?) {
        this.caseId = 0
        this.items = items
    }

    override fun invoke(o: Any?): Any? {
        val items = this.items
        return when (this.caseId) {

            0 -> {
                val builder = o as TextBuilder
                TextBuilder.appendSpan(builder, R.string.data_will_be_deleted_permanently, emptyArray(), 0L, null, null, 508)

                // The map list is added only when there is more than one item; a single item gets
                // just the warning. With three maps, the text becomes the warning, a blank line,
                // the maps heading with a colon, then three lines of " - " followed by a title. A
                // null list throws at the !!.
                if (items!!.size > 1) {
                    TextBuilder.appendStyled(builder, "\n\n", null, 0L, 0L, null, null, 510)
                    TextBuilder.appendSpan(builder, R.string.maps, emptyArray(), 0L, null, null, 508)
                    TextBuilder.appendStyled(builder, ":", null, 0L, 0L, null, null, 510)
                    for (mapInfo in items) {
                        TextBuilder.appendStyled(builder, StringTools.concat("\n - ", (mapInfo as MapSourceInfo).title), null, 0L, 0L, null, null, 510)
                    }
                }
                return Unit
            }

            1 -> {
                // Each surface gives back its use count, in list order.
                for (operation in items as List<androidx.camera.core.impl.DeferrableSurface>) {
                    operation.decrementUseCount()
                }
                return Unit
            }

            2 -> {
                val builder = o as androidx.compose.foundation.lazy.LazyListScope
                MapUtils.addItems(builder, items, ModelMapper(12), 14)
                return Unit
            }

            // Differs from case 2 only in the mapper object passed to MapUtils.addItems.
            3 -> {
                val builder = o as androidx.compose.foundation.lazy.LazyListScope
                MapUtils.addItems(builder, items, ValueConverter(2), 14)
                return Unit
            }

            4 -> {
                val folderContent = o as FolderContent
                // A given list of UUIDs is used as it is; only when items is null is the selection
                // built from the filtered items.
                val selectedUuids = (items as List<UUID>?) ?: run {
                    val visibleItems = folderContent.itemsFiltered
                    val result = ArrayList<UUID>()
                    for (folderItem in visibleItems) {
                        val reachedByItem: UUID? = if (folderItem is FolderItem.Folder) {
                            // A folder counts as selected only when it is non-empty and all of its
                            // items are visible: 5 of 5 counts, but 4 of 5 or 0 of 0 does not.
                            // Other items count when their visible value is true.
                            if (folderItem.numOfItemsVisible == folderItem.numOfItemsAll && folderItem.numOfItemsAll > 0) folderItem.itemUuid else null
                        } else {
                            if (folderItem.visible.value as Boolean) folderItem.itemUuid else null
                        }
                        if (reachedByItem != null) {
                            result.add(reachedByItem)
                        }
                    }
                    result
                }
                // Returns a copy with the first two components unchanged, the third set to true,
                // and the selection turned into a set, so duplicate UUIDs collapse.
                return folderContent.copy(
                    folderContent.component1(),
                    folderContent.component2(),
                    true,
                    selectedUuids.toSet(),
                )
            }

            5 -> {
                val listBuilder = o as ListBuilder
                // The adapter is configured from the stored list first, then the icon divider and
                // card padding are applied to the same builder.
                ListBuilder.`createConfiguredAdapter$default`(listBuilder, this.items, 2, true, 0, 0x18)
                listBuilder.useListIconDivider()
                listBuilder.applyCardPadding()
                return Unit
            }

            6 -> {
                val builder = o as androidx.compose.foundation.lazy.LazyListScope
                val composableDispatcher = ComposableDispatcher(1, 0.toByte())
                // The count, key, content type and item content are all built from the same list,
                // so each index refers to the same entry in every one of them.
                builder.items(
                    items!!.size,
                    MultiActionLambda(18, composableDispatcher, items) as (Int) -> Any,
                    ResultLabelProvider(items, 11),
                    app.persistent3.ComposableLambdaFactory.instance(ListItemContent(items, items, 2), true, 2039820996).asComposable<@androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit>(),
                )
                return Unit
            }

            7 -> {
                val providerSimple = o as ProviderSimple
                // True when the provider's host name equals the second list entry; a list with
                // fewer than two entries throws.
                return providerSimple.hostName() == items!![1]
            }

            8 -> {
                val receiver = o as androidx.compose.ui.semantics.SemanticsPropertyReceiver
                // Replaces the node's custom accessibility actions with the stored list.
                receiver.set(androidx.compose.ui.semantics.SemanticsActions.CustomActions, items as List<androidx.compose.ui.semantics.CustomAccessibilityAction>)
                return Unit
            }

            else -> {
                // Same layout as case 6 but with a null key, so the lazy list keys items by their
                // position.
                val builder = o as androidx.compose.foundation.lazy.LazyListScope
                builder.items(
                    items!!.size,
                    null,
                    ResultLabelProvider(items, 16),
                    app.persistent3.ComposableLambdaFactory.instance(LogListItemComposable(items, 2), true, 802480018).asComposable<@androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit>(),
                )
                return Unit
            }
        }
    }
}
