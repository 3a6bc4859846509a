package app.bravalio

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.context.ResourceUtils
import com.dradenia.android.library.geocaching.view.model.GcaType
import weltatra.android.locus.R

/**
 * Composable content built with a kind number. The kind the program builds:
 * - 27: the summary of FilterSections.typeFilterSection, shown in the collapsed section's column
 *   (called with the scope, the composer and the changed flags): the names of the [selected] cache
 *   types joined by ", ", or "all selected" when none or all of the offered [types] are selected
 *   (the rule of the size and difficulty/terrain summaries in FilterSummaryContent).
 */
class ComposeContentLambda(
    @JvmField val kind: Int,
    @JvmField val selected: List<*>,
    @JvmField val types: Array<GcaType>,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        when (kind) {
            27 -> draw(composer as Composer) { TypeSummary() }
            else -> throw IllegalStateException("ComposeContentLambda kind $kind not written")
        }
        return Unit
    }

    @Composable
    private fun TypeSummary() {
        val text = if (selected.isEmpty() || selected.size == types.size) {
            ResourceUtils.getStringRes(R.string.gca_filter_all_selected)
        } else {
            selected.joinToString(", ") { ResourceUtils.getStringRes((it as GcaType).label) }
        }
        Text(text, Modifier.padding(horizontal = 16.dp, vertical = 4.dp), style = MaterialTheme.typography.bodyMedium)
    }

    /** Runs [content] as a composable call on [composer]. */
    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }
}
