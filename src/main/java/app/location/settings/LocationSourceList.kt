package app.location.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.getlocation.LocationPreferences
import app.getlocation.SourceOption
import com.dradenia.android.library.androidCore.settings.values.PrefListString
import sh.calvin.reorderable.ReorderableCollectionItemScope
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * The location sources in their stored order ([optionsState], the list of [SourceOption] that
 * [LocationOptionsViewModel.optionsState] holds); a source is enabled when its id is among
 * [preferenceState] (the enabled ids). [itemContent] draws one row from its drag scope, whether it
 * is being dragged, the source and whether it is enabled; rows are divided except after the last.
 * A source dragged onto another's place takes it, and the new order is stored at once.
 */
@Composable
fun LocationSourceList(
    optionsState: Any?,
    preferenceState: Any?,
    contentPadding: PaddingValues,
    itemContent: @Composable (ReorderableCollectionItemScope, Boolean, SourceOption, Boolean) -> Unit,
) {
    val options = (optionsState as? List<*>).orEmpty().filterIsInstance<SourceOption>()
    val enabledIds = (preferenceState as? List<*>).orEmpty()
    val listState = rememberLazyListState()
    val reorderState = rememberReorderableLazyListState(listState, contentPadding) { from, to ->
        moveSourceOption(options, from.key as String, to.key as String)
    }
    LazyColumn(state = listState, contentPadding = contentPadding) {
        itemsIndexed(options, key = { _, option -> option.getId() }) { index, option ->
            ReorderableItem(reorderState, key = option.getId()) { isDragging ->
                Column {
                    itemContent(this@ReorderableItem, isDragging, option, enabledIds.contains(option.getId()))
                    if (index < options.size - 1) {
                        HorizontalDivider(Modifier.padding(start = 72.dp, end = 16.dp))
                    }
                }
            }
        }
    }
}

/**
 * Stores the order of the sources with the source [fromId] moved to the place of [toId] (the ones
 * between shift by one). The stored order is read again on every move, so the moves of one drag
 * add up before the list shows them; sources not stored yet keep the place [options] gives them.
 */
private fun moveSourceOption(options: List<SourceOption>, fromId: String, toId: String) {
    val pref = LocationPreferences.locationsPref.value as PrefListString
    val ids = pref.value.toMutableList()
    for (option in options) {
        if (!ids.contains(option.getId())) {
            ids.add(option.getId())
        }
    }
    val fromPosition = ids.indexOf(fromId)
    val toPosition = ids.indexOf(toId)
    if (fromPosition < 0 || toPosition < 0 || fromPosition == toPosition) {
        return
    }
    ids.add(toPosition, ids.removeAt(fromPosition))
    pref.value = ids
}
