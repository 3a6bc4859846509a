package motion

import app.services.OnTagSelected
import o.ListItem
import org.greenrobot.eventbus.EventBus
import search2.Tag

/**
 * Callbacks of the list dialogs that receive the picked row, chosen by [case]:
 * - 10: the tag picker (app.ui.helpers.showTagsDialog): the picked row's tag goes out as
 *   [OnTagSelected], which the view model that opened the picker adds or selects.
 */
class IndexedCallback(private val case: Int) : (Any?) -> Unit {

    override fun invoke(picked: Any?) {
        when (case) {
            10 -> {
                val tag = (picked as ListItem).data as Tag
                EventBus.getDefault().post(OnTagSelected(tag))
            }
            else -> throw IllegalStateException("IndexedCallback: no callback $case")
        }
    }
}
