package app.ui.filter

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.ui.common.CommonUtils
import app.ui6.AnnotatedText
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter
import java.util.Locale

/**
 * The expanded content of FilterSections.filterSection (the difficulty or terrain section), which
 * it builds as ComposeScreenContent kind 21 with the selection, the "select all" and "deselect
 * all" actions and the section's callback.
 */
object FilterSectionChips {

    /**
     * The "select all / deselect all" button, then one row per rating of
     * SearchFilter.possibleDiffTerrValues (FilterSections.filterChipRow: the rating, checked
     * while [selected] holds it; a tap hands the rating and its wanted new state to [onChanged]).
     */
    @JvmStatic
    fun diffTerrChips(
        scope: ColumnScope,
        selected: List<*>,
        onSelectAll: Function0<*>,
        onDeselectAll: Function0<*>,
        onChanged: Function2<*, *, *>,
        composer: Composer,
    ) {
        draw(composer) {
            with(CommonUtils.Companion) {
                scope.SelectAllButton(selected, { onSelectAll.invoke() }, { onDeselectAll.invoke() })
            }
            for (value in SearchFilter.possibleDiffTerrValues) {
                FilterSections.filterChipRow(
                    value, Modifier, AnnotatedText(String.format(Locale.getDefault(), "%.1f", value)),
                    selected, onChanged, currentComposer, 0
                )
            }
        }
    }

    /** Runs [content] as a composable call on [composer]. */
    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }
}
