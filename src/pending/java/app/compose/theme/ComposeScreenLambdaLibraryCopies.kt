package app.compose.theme

// Cases of ComposeScreenLambda that R8 merged in from library code (Compose foundation's scroll-state and text-selection Savers and its selection range)
// and that nothing in the program builds; kept out of the build.

import foundation.ScrollPosition
import selection.SelectionHolder
import androidx.compose.runtime.State
import saving.SaveScope
import selection.SelectionRange
import selection.SelectionSnapshot
import selection.SelectionSource
import styles.StyledRange

@Suppress("UNCHECKED_CAST")
private fun libraryCases(caseIndex: Int, first: Any?, second: Any?): Any? {
        when (caseIndex) {
            // Only second is read; first is ignored.
            11 -> return (second as ScrollPosition).valueState.getIntValue()
            13 -> return (second as SelectionHolder).current.get()
            12 -> {
                val source = first as SelectionSource
                val swap = second as Boolean
                val selection = source.getSelection()
                // No selection gives null rather than an empty range.
                if (selection == null) {
                    return null
                }
                // With swap set, start and end trade places and the third argument is true.
                // Without swap, the same instance is returned.
                return if (swap) SelectionRange(selection.end, selection.start, true) else selection
            }
            14 -> {
                val scope = first as SaveScope
                val snapshot = second as SelectionSnapshot
                // Each item is saved through StyledRange.saver in list order, so a restore yields
                // the ranges in the same order.
                val items = (snapshot.itemsState as State<*>).value as List<*>
                val saved = ArrayList<Any?>(items.size)
                val size = items.size
                for (index in 0 until size) {
                    val item = items[index] as StyledRange
                    saved.add(StyledRange.saver.invoke(scope, item))
                }
                // The result always has eight entries in a fixed order: saved items, then start
                // offset, id and direction name, then end offset, id and direction name, then
                // handlesCrossed. Code that restores it must read by these positions. With no
                // selection, all entries after the first are null.
                return listOf(
                    saved,
                    snapshot.getSelection()?.start?.offset,
                    snapshot.getSelection()?.start?.selectableId,
                    snapshot.getSelection()?.start?.direction?.name,
                    snapshot.getSelection()?.end?.offset,
                    snapshot.getSelection()?.end?.selectableId,
                    snapshot.getSelection()?.end?.direction?.name,
                    snapshot.getSelection()?.handlesCrossed
                )
            }
        }
        return Unit
}
