package formatters

import app.dashboard5.DashboardBinder
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import com.dradenia.locus.features.dashboard.items.DashboardItemBasic
import weltatra.android.locus.R

/**
 * Configures a dashboard cell that a screen fills itself, for DashboardBinder.createItem; [kind]
 * picks the cell (each from its construction site):
 * - 19: the route-difficulty cell of a store item's route details (StoreItemDetailFragment sets its
 *   title and its easy / medium / hard value). It gets the default dashboard colours, as the
 *   route-stats cells beside it do (ActionInvoker kind 22). No file gives a difficulty icon, and
 *   the cell is no registered variable, so it takes the icon that kind 22 gives such a cell:
 *   var_empty.
 */
class DashboardFormatter(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        val item = obj as DashboardItemBasic
        when (kind) {
            19 -> {
                val foreground = IconBuilder()
                foreground.resId = R.drawable.var_empty
                foreground.options = DefaultOptions.DEFAULT
                DashboardBinder.applyColors(item, foreground, null)
            }
        }
        return Unit
    }
}
